/*
 * Adds nothing to BaseFragment; subclasses get its view model setup and its call order.
 */
package com.calrovel.live.outroom.tab

import androidx.lifecycle.ViewModel
import com.galmeto.base.BaseFragment

abstract class BaseLazyFragment<VM : ViewModel> : BaseFragment<VM>()
