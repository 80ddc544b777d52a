/*
 * Hosts a one-to-one chat screen opened through the router path on the class. ARouter fills the
 * peer id, title and extra parameter, and initViewData then builds a ChatPrivateFragment for that
 * peer and places it in the content frame. It also wires the top bar: the back button closes the
 * screen and the report button opens the fragment's report menu, anchored to the button itself.
 */
package com.quararen.c2cmsg.chatroom

import android.view.View
import android.view.WindowManager
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.base.BaseActivity
import com.quararen.c2cmsg.ChatPrivateFragment
import com.quararen.c2cmsg.R
import com.quararen.ut.StatusBarUtil

import kotlin.jvm.JvmField

/**
 * Each access calls findViewById again and throws if the view is missing from the inflated layout.
 */
private val MsgC2cChatActivity.iv_back get() = findViewById<View>(R.id.iv_back)!!
private val MsgC2cChatActivity.tv_topname get() = findViewById<TextView>(R.id.tv_topname)!!
private val MsgC2cChatActivity.tvReport get() = findViewById<View>(R.id.tvReport)!!

@Route(path = "/c2cmsg/msgchat")
class MsgC2cChatActivity : BaseActivity() {

    lateinit var c2cFragment: ChatPrivateFragment

    @Autowired
    @JvmField
    var peerId = ""

    @Autowired
    @JvmField
    var title: String = ""

    @Autowired
    @JvmField
    var extraParam: String = ""

    override fun getLayoutId(): Int {
        return R.layout.msgc2c_activity_chat_c2c2
    }

    override fun observeLiveData() {

    }

    override fun initViewData() {
        StatusBarUtil.setTransparent(this)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // Injection must run before the fragment is built, otherwise peerId and title would still
        // hold their empty defaults.
        ARouter.getInstance().inject(this)

        c2cFragment = ChatPrivateFragment.newInstance(peerId, title, 0, 0, false)

        iv_back.setOnClickListener {
            finish()
        }
        tv_topname.text = title
        supportFragmentManager.beginTransaction().add(R.id.contentFrame, c2cFragment).commit()
        iv_back.setOnClickListener { finish() }
        tvReport.setOnClickListener { c2cFragment.showReportMenu(tvReport) }
    }

}
