/*
 * Swipe state shared by the deck: its listener and a count of swipes checked against swipeLimit.
 */
package com.calrovel.live.outroom.cardlib

import com.galmeto.base.env.ConstantCacha

class CardSetting {
    var listener: OnSwipeCardListener<*>? = null
    var swipeLimit = 5
    var swiped = 0
    fun setSwipeListener(l: OnSwipeCardListener<*>) { listener = l }
    /**
     * With the default limit of 5, the sixth swipe is refused while isXBOtherCharge is true and
     * isReCharge is false.
     */
    fun limited() = ConstantCacha.isXBOtherCharge && !ConstantCacha.isReCharge && swiped >= swipeLimit
}
