/*
 * Process-wide flags; CardSetting reads the first two to decide whether swiping is capped.
 */
package com.galmeto.base.env

object ConstantCacha {
    var isXBOtherCharge = true
    var isReCharge = false
    var isAdShowTotal = true
}
