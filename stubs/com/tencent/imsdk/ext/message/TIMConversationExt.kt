// Stands in for the Tencent IM SDK (not served): history paging, drafts and message removal.
package com.tencent.imsdk.ext.message

import com.tencent.imsdk.TIMConversation
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMValueCallBack

class TIMConversationExt(private val c: TIMConversation?) {
    val draft get() = c!!.draft

    fun setDraft(d: TIMMessageDraft) { c!!.draft = d }

    fun getMessage(count: Int, last: TIMMessage?, cb: TIMValueCallBack<List<TIMMessage>>) = c!!.post {
        val end = if (last == null) c.msgs.size else c.msgs.indexOf(last)
        cb.onSuccess(c.msgs.subList(maxOf(0, end - count), end).toList())
    }
}

class TIMMessageDraft {
    private var data: ByteArray? = null
    val userDefinedData get() = data

    fun setUserDefinedData(b: ByteArray) { data = b }
}

class TIMMessageExt(private val m: TIMMessage) {
    fun remove() = m.conversation?.msgs?.remove(m) == true
}
