// Stands in for the Tencent IM SDK (not served): a conversation keeps its history, draft and read marks in memory.
package com.tencent.imsdk

import android.os.Handler
import android.os.Looper
import com.tencent.imsdk.ext.message.TIMMessageDraft
import java.io.File

class TIMConversation(val peer: String, val type: TIMConversationType) {
    internal val msgs = ArrayList<TIMMessage>()
    internal var draft: TIMMessageDraft? = null

    fun getGroupName() = ""

    /**
     * Stores the message in memory instead of sending it to the IM service; only a missing file
     * fails.
     */
    fun sendMessage(m: TIMMessage, cb: TIMValueCallBack<TIMMessage>) = post {
        val files = m.elems.mapNotNull { (it as? TIMSoundElem)?.path ?: (it as? TIMImageElem)?.path }
        if (files.any { !File(it).exists() }) cb.onError(7004, "file not found")
        else {
            m.conversation = this
            msgs += m
            cb.onSuccess(m)
        }
    }

    fun setReadMessage(m: TIMMessage?, cb: TIMCallBack?) {
        msgs.take(if (m == null) msgs.size else msgs.indexOf(m) + 1).forEach { it.isRead = true }
        if (cb != null) post { cb.onSuccess() }
    }

    internal fun post(r: () -> Unit) = Handler(Looper.getMainLooper()).post(r)
}
