/*
 * Checks that FirstViewModel.getRecharge fetches the recharge status from AppServer asynchronously
 * and publishes it to rechargeLiveData, expecting uid "10001" and is_recharge 0.
 */
package com.galmeto.base

import com.calrovel.live.testing.TestEnv
import com.galmeto.base.viewmodel.FirstViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    @Test
    fun rechargeStatusIsPublished() {
        TestEnv.startServer()
        val vm = FirstViewModel(RuntimeEnvironment.getApplication())
        vm.getRecharge()
        TestEnv.waitFor { vm.rechargeLiveData.value != null }
        assertEquals("10001" to 0, vm.rechargeLiveData.value!!.let { it.uid to it.is_recharge })
    }
}
