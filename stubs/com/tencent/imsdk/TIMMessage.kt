// Stands in for the Tencent IM SDK (not served): messages and their elements.
package com.tencent.imsdk

class TIMMessage {
    internal val elems = ArrayList<TIMElem>()
    internal var custom = 0
    var conversation: TIMConversation? = null
        internal set
    /**
     * Fixed true here; the SDK reports whether the current user sent it.
     */
    val isSelf = true
    var isRead = false
        internal set

    fun addElement(e: TIMElem) = elems.add(e)
    fun getElement(i: Int) = elems[i]
    fun setCustomInt(i: Int) { custom = i }
}

open class TIMElem

class TIMTextElem : TIMElem() { var text = "" }

class TIMSoundElem : TIMElem() {
    var path = ""
    var duration = 0L
}

class TIMImageElem : TIMElem() {
    var path: String? = null
    var level = 0
}
