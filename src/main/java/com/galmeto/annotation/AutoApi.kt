/*
 * An annotation with one required flag, filterCommonParseModel.
 */
package com.galmeto.annotation

annotation class AutoApi(val filterCommonParseModel: Boolean)
