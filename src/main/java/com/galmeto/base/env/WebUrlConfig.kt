/*
 * Appends a fixed path to BASE_URL, reading BASE_URL at the moment of the call.
 */
package com.galmeto.base.env

object WebUrlConfig {
    fun getAppPayToast() = EnvironmentConfig.BASE_URL + "pay/firstCharge"
}
