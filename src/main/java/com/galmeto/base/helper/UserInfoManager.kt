/*
 * Holds the process's single logged-in LoginInfo, kept in memory only.
 */
package com.galmeto.base.helper

class LoginInfo(val uid: String, val token: String, var is_tourist: Int)

object UserInfoManager {
    private var loginInfo: LoginInfo? = null

    fun login(info: LoginInfo) {
        loginInfo = info
    }

    fun getLoginInfo(): LoginInfo? = loginInfo

    /**
     * Throws if login has not yet run, whereas getLoginInfo returns null instead.
     */
    fun getUserInfo(): LoginInfo = loginInfo!!

    /**
     * Returns an empty string before login.
     */
    fun getUserIdtoString(): String = loginInfo?.uid ?: ""

    fun getToken(): String = loginInfo?.token ?: ""
}
