// Stands in for the Tencent IM SDK (not served): in-memory conversations, one per type and peer.
package com.tencent.imsdk

class TIMManager private constructor() {
    private val convs = HashMap<String, TIMConversation>()

    fun getConversation(type: TIMConversationType, peer: String) = convs.getOrPut("$type/$peer") { TIMConversation(peer, type) }

    companion object {
        private val instance = TIMManager()
        @JvmStatic fun getInstance() = instance
    }
}

/**
 * The SDK's enum also has Group and System.
 */
enum class TIMConversationType { C2C }

interface TIMCallBack {
    fun onError(code: Int, desc: String?)
    fun onSuccess()
}

interface TIMValueCallBack<T> {
    fun onError(code: Int, desc: String?)
    fun onSuccess(t: T?)
}
