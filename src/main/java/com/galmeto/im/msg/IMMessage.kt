/*
 * Wraps TIM messages by the type of their first element and gives each a summary string. It also
 * builds outgoing messages from text, a sound file or an image file. MessageFactory picks the
 * right wrapper for an incoming message.
 */
package com.galmeto.im.msg

import com.tencent.imsdk.TIMElem
import com.tencent.imsdk.TIMImageElem
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMSoundElem
import com.tencent.imsdk.TIMTextElem

abstract class IMMessage<T : TIMElem>(val timMessage: TIMMessage) {
    /**
     * An unchecked cast: a wrong element type surfaces where a subclass uses elem, not here.
     */
    @Suppress("UNCHECKED_CAST")
    val elem get() = timMessage.getElement(0) as T
    val isSelf get() = timMessage.isSelf
    abstract val summary: String

    fun setRead() = timMessage.conversation?.setReadMessage(timMessage, null)
    fun buildTimMsg() = timMessage
}

/**
 * Wraps a single element in a new, unsent TIMMessage.
 */
private fun msgOf(e: TIMElem) = TIMMessage().apply { addElement(e) }

class TextMessage(m: TIMMessage) : IMMessage<TIMTextElem>(m) {
    constructor(s: String) : this(msgOf(TIMTextElem().apply { text = s }))
    override val summary get() = elem.text
}

class VoiceMessage(m: TIMMessage) : IMMessage<TIMSoundElem>(m) {
    constructor(path: String, duration: Long) : this(msgOf(TIMSoundElem().also { it.path = path; it.duration = duration }))
    /**
     * Appends the duration and a double quote to the fixed voice label, so a duration of 5 ends in
     * 5\".
     */
    override val summary get() = "[语音] ${elem.duration}\""
}

class PicMessage(m: TIMMessage) : IMMessage<TIMImageElem>(m) {
    constructor(path: String?, isOri: Boolean) : this(msgOf(TIMImageElem().also { it.path = path; it.level = if (isOri) 0 else 1 }))
    override val summary get() = "[图片]"
}

object MessageFactory {
    /**
     * Only the first element decides; a message whose first element is of any other type gives
     * null.
     */
    fun getMessage(m: TIMMessage): IMMessage<*>? = when (m.getElement(0)) {
        is TIMTextElem -> TextMessage(m)
        is TIMSoundElem -> VoiceMessage(m)
        is TIMImageElem -> PicMessage(m)
        else -> null
    }
}
