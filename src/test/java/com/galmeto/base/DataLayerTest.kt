package com.galmeto.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.calrovel.live.outroom.viewmodel.TabViewModel
import com.calrovel.live.testing.TestEnv
import com.galmeto.base.viewmodel.BindingViewModel
import com.galmeto.base.viewmodel.FirstViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.URL
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun <T> await(live: LiveData<T>, call: () -> Unit): T {
        var v: T? = null
        val o = Observer<T> { v = it }
        live.observeForever(o)
        v = null
        call()
        TestEnv.waitFor { v != null }
        live.removeObserver(o)
        return v!!
    }

    @Test
    fun feedPagesEndAndLikeShowsOnNextLoad() {
        TestEnv.startServer()
        val vm = TabViewModel(app)
        val feed = vm.getDynamicListLiveData()
        val p1 = await(feed) { vm.loadDynamicList(1, 0) }
        val p2 = await(feed) { vm.loadDynamicList(p1.npi, 0) }
        val p3 = await(feed) { vm.loadDynamicList(p2.npi, 0) }
        assertEquals(listOf(2, 3, -1), listOf(p1, p2, p3).map { it.npi })
        assertEquals(12, listOf(p1, p2, p3).sumOf { it.data.size })
        assertEquals(setOf("1", "2"), p1.data.map { it.type }.toSet())
        vm.likeDynamic(p1.data[0].id, 0)
        TestEnv.waitFor { await(feed) { vm.loadDynamicList(1, 0) }.data[0].likes == p1.data[0].likes + 1 }
    }

    @Test
    fun anchorsOfferAllowanceAndRechargeStatus() {
        TestEnv.startServer()
        val vm = TabViewModel(app)
        assertEquals(8, await(vm.anchorListLiveData()) { vm.loadAnchorList(1, "10001", 1) }.size)
        assertEquals(listOf(2, 1, 0, 0), List(4) { await(vm.userAttribute) { vm.queryUserAttribute("41_put_moment") }.data.rem })
        val first = FirstViewModel(app)
        val offer = await(first.firstRechargeLiveData) { first.getFirstRechargeConfig(1) }
        assertEquals(576, ImageIO.read(URL(offer.img_url)).width)
        assertEquals(0, await(first.rechargeLiveData) { first.getRecharge() }.is_recharge)
    }

    @Test
    fun smsCodeBindsAndWrongCodeIsRefused() {
        val server = TestEnv.startServer()
        val vm = BindingViewModel(app)
        val phone = "13800138000"
        val smsId = await(vm.sendSmsLiveData) { vm.sendSms(phone, "86") }.smsId
        val code = server.smsCode(phone)
        assertEquals("验证码错误", await(vm.showToastLiveData) { vm.bindMobilePhone(if (code == "0000") "1111" else "0000", phone, smsId) })
        assertEquals(0, await(vm.bindLiveData) { vm.bindMobilePhone(code, phone, smsId) }.code)
        val again = await(vm.sendSmsLiveData) { vm.sendSms(phone, "86") }.smsId
        assertEquals("该手机号已绑定", await(vm.showToastLiveData) { vm.bindMobilePhone(server.smsCode(phone), phone, again) })
    }
}
