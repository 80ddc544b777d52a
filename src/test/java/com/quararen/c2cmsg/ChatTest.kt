/*
 * Tests one-to-one chat through MsgC2cChatActivity and C2cMessageViewModel over the in-memory IM
 * classes. It covers the title, report menu and back; a sent text and draft surviving recreation;
 * the free-send allowance ending in the first-charge offer; a failed allowance query; voice and
 * picture sends with file rules; a block status; and history paging. TIMManager keeps
 * conversations in one shared object keyed by peer, so each test uses its own peer id to keep
 * histories apart.
 */
package com.quararen.c2cmsg

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calrovel.live.testing.TestEnv
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.env.ConstantCacha
import com.quararen.base.been.BlackStatusBean
import com.quararen.c2cmsg.chatroom.MsgC2cChatActivity
import com.quararen.c2cmsg.viewModel.C2cMessageViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast.getTextOfLatestToast as toast
import java.io.File
import java.io.RandomAccessFile

@RunWith(RobolectricTestRunner::class)
class ChatTest {
    /**
     * Returns the controller rather than the activity, so tests can drive the lifecycle.
     */
    private fun open(peer: String) = Robolectric.buildActivity(MsgC2cChatActivity::class.java,
        Intent().putExtra("peerId", peer).putExtra("title", "Amy")).setup()
    private fun <T : View> Activity.v(id: Int) = findViewById<T>(id)!!
    /**
     * The arguments bundle is the one ChatPrivateFragment.newInstance builds, so the view model
     * opens the same peer's conversation as the screen.
     */
    private fun vm(peer: String) = C2cMessageViewModel(RuntimeEnvironment.getApplication(),
        ChatPrivateFragment.newInstance(peer, "", 0, 0, false).arguments)
    private fun page(v: C2cMessageViewModel): List<String> {
        // Clearing first makes the wait see only this fetch's result.
        v.msgListLiveData.value = null
        v.fetchMessageList(10)
        TestEnv.waitFor { v.msgListLiveData.value != null }
        return v.msgListLiveData.value!!.map { it.summary }
    }

    @After fun reset() = TestEnv.reset()

    @Test fun screenShowsTitleReportMenuAndBack() {
        val a = open("p1").get()
        assertEquals("Amy", a.v<TextView>(R.id.tv_topname).text)
        a.v<View>(R.id.tvReport).performClick()
        assertEquals("举报", ShadowPopupMenu.getLatestPopupMenu().menu.getItem(0).title)
        a.v<View>(R.id.iv_back).performClick()
        assertTrue(a.isFinishing)
    }

    @Test fun sentTextAndDraftComeBack() {
        ConstantCacha.isReCharge = true
        val c = open("p2")
        c.get().v<TextView>(R.id.etInput).text = "hello"
        c.get().v<View>(R.id.btnSend).performClick()
        // Left unsent, then the activity is destroyed so it has to save this text as a draft.
        c.get().v<TextView>(R.id.etInput).text = "draft"
        c.pause().stop().destroy()
        val a = open("p2").get()
        TestEnv.waitFor {
            // The recreated screen must list the one sent message and restore the draft.
            a.v<RecyclerView>(R.id.rvMsg).adapter!!.itemCount == 1 && a.v<TextView>(R.id.etInput).text.toString() == "draft"
        }
    }

    @Test fun sendsUseAllowanceThenBringOffer() {
        TestEnv.startServer()
        val a = open("p3").get()
        // An unpaid user with the server running sends four texts.
        repeat(4) { a.v<TextView>(R.id.etInput).text = "m$it"; a.v<View>(R.id.btnSend).performClick() }
        // Three stored messages show that the fourth send was refused and the offer shown instead.
        TestEnv.waitFor { a.c2cFragment.childFragmentManager.findFragmentByTag("firstChargeDialog") != null && page(vm("p3")).size == 3 }
    }

    @Test fun failedAllowanceQueryIsReported() {
        // With no server, the allowance query fails and the send reports failure.
        TestEnv.stopServer()
        vm("p5").sendTextMessage("hi")
        TestEnv.waitFor { toast() == "消息发送失败" }
    }

    @Test fun voicePictureAndSendRules() {
        ConstantCacha.isReCharge = true
        val v = vm("p4")
        val f = File.createTempFile("media", ".dat")
        v.sendVoiceMessage(f.path, 3)
        v.sendPicMessage(f.path)
        // A fresh view model on the same peer reads both messages from the shared conversation.
        assertEquals(listOf("[语音] 3\"", "[图片]"), page(vm("p4")))
        // A missing picture file is rejected before sending, with a toast at once.
        v.sendPicMessage(f.path + "x")
        assertEquals("文件不存在，发送失败", toast())
        // One byte over 10 MiB (10485761 bytes) is rejected as too large.
        RandomAccessFile(f, "rw").setLength(10L * 1024 * 1024 + 1)
        v.sendPicMessage(f.path)
        assertEquals("文件过大，发送失败", toast())
        // A missing voice file is not checked up front: the IM send fails and the toast arrives
        // asynchronously.
        v.sendVoiceMessage(f.path + "x", 2)
        TestEnv.waitFor { toast() == "消息发送失败" }
        // With block status set, sending shows the block message instead of sending.
        v.isBlackLiveData.value = CommonParseModel(0, "", BlackStatusBean(1, "对方已将你拉黑"))
        v.sendTextMessage("hi")
        assertEquals("对方已将你拉黑", toast())
    }

    @Test fun historyPagesBackFromAnchor() {
        ConstantCacha.isReCharge = true
        val v = vm("p7")
        repeat(12) { v.sendTextMessage("m$it") }
        val h = vm("p7")
        // Twelve messages m0 to m11 exist; the first page of 10 is the newest, m2 to m11, and the
        // next page continues from its oldest message with m0 and m1.
        assertEquals((2..11).map { "m$it" }, page(h))
        assertEquals(listOf("m0", "m1"), page(h))
    }
}
