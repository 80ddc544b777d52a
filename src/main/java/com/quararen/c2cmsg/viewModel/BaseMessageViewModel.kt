/*
 * Holds the state and actions of one instant-messaging conversation whose peer, type and audio
 * flag come from the creation Bundle. The conversation is looked up once at construction.
 * startFetch then loads a page of history, restores any saved draft and marks messages read, and
 * results reach the UI through LiveData it observes. Outgoing text, voice and picture messages
 * pass through sendMessage, which checks the blacklist value, and then realSendMessage, which may
 * gate sending on a charge check and retries once after a failure using the shared sendTime
 * counter. Incoming and sent messages are pushed out through newMessageCome.
 */
package com.quararen.c2cmsg.viewModel

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.hipi.vm.BaseViewModel
import com.quararen.base.been.BlackStatusBean
import com.galmeto.base.bean.common.CommonParseModel
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.logger.LogUtil
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.TabReposity
import com.galmeto.base.utils.TCUtils
import com.galmeto.im.msg.IMMessage
import com.galmeto.im.msg.MessageFactory
import com.galmeto.im.msg.PicMessage
import com.galmeto.im.msg.TextMessage
import com.galmeto.im.msg.VoiceMessage
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversation
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.imsdk.ext.message.TIMConversationExt
import com.tencent.imsdk.ext.message.TIMMessageDraft
import com.tencent.imsdk.ext.message.TIMMessageExt

import java.io.File

abstract class BaseMessageViewModel(application: Application, data: Bundle?) :
        BaseViewModel(application, data) {
    /**
     * The Bundle is required: a null bundle or a missing conv_type throws while the view model is
     * being constructed.
     */
    private val peerId = TCUtils.addImPrefix(data!!.getString("conv_peer"))
    private val audio = data!!.getBoolean("audio")
    protected val conversationType = data!!.getSerializable("conv_type") as TIMConversationType

    /**
     * sendMessage reads its current value, and having no value yet means sending is allowed.
     */
    val isBlackLiveData: MutableLiveData<CommonParseModel<BlackStatusBean>> by lazy {
        MutableLiveData<CommonParseModel<BlackStatusBean>>()
    }

    /**
     * 草稿消息
     */
    val draftMessageLiveData: MutableLiveData<String> by lazy {
        MutableLiveData<String>()
    }

    /**
     *  历史消息list
     */

    val msgListLiveData: MutableLiveData<List<IMMessage<*>>> by lazy {
        MutableLiveData<List<IMMessage<*>>>()
    }


    /**
     * 新消息
     */
    val newMsgLiveData: MutableLiveData<IMMessage<*>> by lazy {
        MutableLiveData<IMMessage<*>>()
    }

    /**
     * Removes the underlying SDK message through the extension wrapper; no LiveData is updated
     * here.
     */
    fun delMessage(message: IMMessage<*>){
        val msg = TIMMessageExt(message.timMessage)
        msg.remove()
    }


    /**
     * 系统消息
     */
    val systemMsgLiveData: MutableLiveData<IMMessage<*>> by lazy {
        MutableLiveData<IMMessage<*>>()
    }

    val msgSuccessLiveData: MutableLiveData<IMMessage<*>> by lazy {
        MutableLiveData<IMMessage<*>>()
    }

    /**
     * 第一次充值
     */
    val firstChargeLiveData: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * 时间
     */
    val timestampLiveData: MutableLiveData<Long> by lazy {
        MutableLiveData<Long>()
    }


    /**
     * Relies on peerId and conversationType, which are declared above and therefore already
     * initialized when this lookup runs.
     */
    private val conversation = TIMManager.getInstance().getConversation(conversationType, peerId)

    open fun getConversation(): TIMConversation? {
        return conversation;
    }


    open fun onAttach() {

    }

    open fun onDetach() {

    }


    /**
     * Loads ten messages; the anchor is null unless an earlier fetch has set it.
     */
    open fun startFetch() {
        fetchMessageList(10)
        readDraftMessage()
        markMsgRead()
    }

    /**
     * Paging anchor passed to the next history request; only fetchMessageList updates it.
     */
    var anchor: TIMMessage? = null

    fun fetchMessageList(size: Int) {
        getMessageList(size, getConversation()!!, anchor, object : TIMValueCallBack<List<IMMessage<*>>> {
            override fun onSuccess(msgList: List<IMMessage<*>>?) {
                // The page is posted even when it is null or empty. Only a non-empty page moves
                // the anchor to its first element, so a following call continues from that
                // message. Errors are ignored and leave the anchor unchanged.
                msgListLiveData.postValue(msgList)
                if (!msgList.isNullOrEmpty()){
                    anchor = msgList[0].timMessage
                }
            }

            override fun onError(code: Int, desc: String?) {

            }
        })
    }

    fun getMessageList(size: Int, conv: TIMConversation, message: TIMMessage?, back: TIMValueCallBack<List<IMMessage<*>>>?) {
        // converts the SDK messages before handing them to the caller
        TIMConversationExt(conv).getMessage(size, message, object : TIMValueCallBack<List<TIMMessage>> {
            override fun onSuccess(timMessages: List<TIMMessage>?) {
                // mapNotNull drops any SDK message for which MessageFactory returns null, so the
                // delivered list can be shorter than requested; for example, 10 fetched with 2
                // unsupported gives 8.
                back?.onSuccess(timMessages?.mapNotNull { MessageFactory.getMessage(it) })
            }

            override fun onError(code: Int, desc: String?) {
                back?.onError(code, desc)
            }
        })
    }

    fun getConv(): TIMConversation {
        return getConversation()!!;
    }

    protected fun getPeer() = peerId

    protected fun isAudio() = audio


    /**
     * The text is stored as UTF-8 bytes in the draft's user-defined data, and readDraftMessage
     * decodes those same bytes back into a string.
     */
    fun saveDraftMessage(draftStr: String) {
        val draft = TIMMessageDraft()
        draft.setUserDefinedData(draftStr.toByteArray())
        TIMConversationExt(getConversation()).setDraft(draft)
    }

    /**
     * Synchronized so that concurrent callbacks post one message at a time; messages from others
     * are marked read before posting. postValue keeps only the latest value when several are
     * posted before the main thread dispatches them.
     */
    @Synchronized
    fun newMessageCome(message: IMMessage<*>?) {
        if (message != null) {
            if (!message.isSelf) {
                message.setRead()
            }
            newMsgLiveData.postValue(message)
        }
    }

    @SuppressLint("CheckResult")
    private fun realSendMessage(message: IMMessage<*>) {
        LogUtil.d("realSendMessage---> ${getConversation()!!.getGroupName()} --- ${getConversation()!!.type.toString()} --- ${getConversation()!!.peer}")

        // Charge gate: when the other-charge flag is on and the recharge flag is off, audio
        // conversations never send and instead signal the charge prompt. Other conversations send
        // only if the remote attribute query reports rem above zero.
        if (ConstantCacha.isXBOtherCharge && !ConstantCacha.isReCharge) {
            if (!audio) {
                // The query uses the login uid, asserted non-null, and the type field, which
                // defaults to the send-message key.
                ReposityManager.getInstance().obtainReposity(TabReposity::class.java).getSmUserAttribute(UserInfoManager.getLoginInfo()!!.uid, type)
                        .subscribe({

                            if (it.data.rem > 0) {
                                getConversation()!!.sendMessage(message.buildTimMsg(),
                                        object : TIMValueCallBack<TIMMessage> {
                                            override fun onSuccess(it: TIMMessage?) {

                                                sendTime = 0
                                                if (it != null) {
                                                    // Only this gated path posts to msgSuccessLiveData;
                                                    // both paths then forward the message through
                                                    // newMessageCome.
                                                    msgSuccessLiveData.postValue(message)
                                                    LogUtil.d("realSendMessage--发送消息成功")
                                                    newMessageCome(message)
                                                }
                                            }

                                            override fun onError(code: Int, desc: String?) {
                                                //错误码code和错误描述desc，可用于定位请求失败原因
                                                LogUtil.d("realSendMessage--发送消息失败--> $code-->$desc")
                                                // Code 120001 shows the SDK description and returns
                                                // before sendTime is incremented, so no retry
                                                // follows. Code 120003 shows a toast but still falls
                                                // through to the retry logic.
                                                if (code == 120001) {
                                                    toast(desc)
                                                    return
                                                }
                                                if (code == 120003) {
                                                    ToastUtil.show(AppCache.getContext(), "您已拉黑对方")
                                                }
                                                // One retry per failure streak: with sendTime at 0,
                                                // the first failure resends and sets it to 1, and a
                                                // second failure shows the failure toast and sets it
                                                // to 2. Any success resets it to 0. The counter is
                                                // shared by every message sent through this view
                                                // model.
                                                if (sendTime == 0) {
                                                    realSendMessage(message)
                                                } else {
                                                    ToastUtil.show(AppCache.getContext(), "消息发送失败")
                                                }
                                                sendTime++
                                            }
                                        })
                            } else {
                                firstChargeLiveData.postValue(true)
                            }
                        }, {
                            Log.d("QWER", "getSmUserAttribute: ${it.message}")
                            ToastUtil.show(AppCache.getContext(), "消息发送失败")
                        })
            } else {
                firstChargeLiveData.postValue(true)
            }

        } else {
            // Without the charge gate, the message is sent directly with the same error and retry
            // handling, but msgSuccessLiveData is not posted.
            getConversation()!!.sendMessage(message.buildTimMsg(),
                    object : TIMValueCallBack<TIMMessage> {
                        override fun onSuccess(it: TIMMessage?) {

                            sendTime = 0
                            if (it != null) {
                                LogUtil.d("realSendMessage--发送消息成功1")
                                newMessageCome(message)
                            }
                        }

                        override fun onError(code: Int, desc: String?) {
                            //错误码code和错误描述desc，可用于定位请求失败原因
                            LogUtil.d("realSendMessage--发送消息失败1--> $code-->$desc")
                            if (code == 120001) {
                                toast(desc)
                                return
                            }
                            if (code == 120003) {
                                ToastUtil.show(AppCache.getContext(), "您已拉黑对方")
                            }
                            if (sendTime == 0) {
                                realSendMessage(message)
                            } else {
                                ToastUtil.show(AppCache.getContext(), "消息发送失败")
                            }
                            sendTime++
                        }
                    })
        }
    }

    private fun sendMessage(message: IMMessage<*>) {
        // No blacklist value yet means sending goes ahead. A value allows sending only when its
        // status is 0; otherwise its msg is shown as a toast. A value whose data is null therefore
        // also blocks sending.
        if (isBlackLiveData.value == null) {
            realSendMessage(message)
        } else {
            if (isBlackLiveData.value?.data?.status == 0) {
                realSendMessage(message)
            } else {
                toast(isBlackLiveData.value?.data?.msg)
            }
        }
    }

    /**
     * 系统消息
     */
    @Synchronized
    fun systemMessageCome(message: IMMessage<*>?) {
        // Same handling as newMessageCome, but the message is posted to systemMsgLiveData.
        if (message != null) {
            if (!message.isSelf) {
                message.setRead()
            }
            systemMsgLiveData.postValue(message)
        }
    }

    open fun markMsgRead() {
        // Passes null as the message and ignores both outcomes.
        getConversation()!!.setReadMessage(null, object : TIMCallBack {
            override fun onError(code: Int, desc: String?) {

            }

            override fun onSuccess() {

            }
        })
    }

    /**
     * 读取草稿消息
     */

    private fun readDraftMessage() {
        // Posts nothing when there is no draft or when the draft carries no user data.
        TIMConversationExt(getConversation()).draft?.userDefinedData?.let {
            draftMessageLiveData.postValue(String(it))
        }
    }

    fun reSendMessage(message: IMMessage<*>) {
        // Sends again without the blacklist check, the charge gate or the retry rule, and ignores
        // the result, so no LiveData is updated.
        getConversation()!!.sendMessage(message.buildTimMsg(),
                object : TIMValueCallBack<TIMMessage> {
                    override fun onSuccess(it: TIMMessage?) {

                    }

                    override fun onError(code: Int, desc: String?) {

                    }
                })
    }

    fun sendTextMessage(content: String) {
        sendMessage(TextMessage(content))
    }

    /**
     * Attached to voice and picture messages as the SDK custom integer; text messages do not
     * receive it.
     */
    var customInt = 0

    fun sendVoiceMessage(path: String, duration: Long) {
        val message = VoiceMessage(path, duration)
        message.timMessage.setCustomInt(customInt)
        sendMessage(message)
    }

    var type = "41_user_send_msg"

    fun sendPicMessage(path: String?) {
        var file = File(path)
        if (file.exists()) {
            // The limit is 10 * 1024 * 1024 = 10,485,760 bytes; a file of exactly that size is
            // still sent.
            if (file.length() > 10 * 1024 * 1024) {
                toast("文件过大，发送失败")
            } else {
                val message = PicMessage(path, false)
                message.timMessage.setCustomInt(customInt)
                sendMessage(message)
            }
        } else {
            toast("文件不存在，发送失败")
        }
    }

    /**
     * Consecutive send-failure count read and updated by the retry rule in realSendMessage.
     */
    var sendTime = 0;

}
