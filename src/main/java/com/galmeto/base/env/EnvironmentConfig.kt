/*
 * Global settings; BASE_URL starts empty and is set by App before any request is built.
 */
package com.galmeto.base.env

object EnvironmentConfig {
    var BASE_URL = ""
    const val AppId = 1
    const val IM_PREFIX = "live_"
    const val FIND_MESSAGE_AD = "find_message_ad"
    const val MOMENT_MMESSAGE_AD = "moment_message_ad"
}
