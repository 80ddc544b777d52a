/*
 * Response wrappers: code and msg, followed by either a single data value or a list together with
 * npi.
 */
package com.galmeto.base.bean.common

class CommonParseModel<T>(val code: Int, val msg: String?, val data: T)

class CommonListResult<T>(val code: Int, val msg: String?, val data: List<T>, val npi: Int)
