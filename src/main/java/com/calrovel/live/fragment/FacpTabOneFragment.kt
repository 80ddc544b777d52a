/*
 * Hosts a two-tab pager whose tab titles and pages are paired by position, with a text-only title
 * strip kept in sync with the pager. Tapping the publish button either opens the post screen
 * directly or, under certain charge flags, first asks the view model for a user attribute. When
 * that answer arrives, a positive count opens the post screen, and otherwise a first-charge dialog
 * is shown. Its buy button leads on to a web payment dialog.
 */
package com.calrovel.live.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.calrovel.live.R
import com.calrovel.live.activity.PushDynamicActivity
import com.calrovel.live.adapter.MyFragmentPagerAdapter
import com.calrovel.live.model.WebTransportModel
import com.calrovel.live.outroom.find.FindAnchorFragment
import com.calrovel.live.outroom.tab.BaseLazyFragment
import com.calrovel.live.outroom.tab.dynamic.DynamicFragment
import com.calrovel.live.outroom.viewmodel.TabViewModel
import com.calrovel.live.room.dialog.FirstChargePayWebDialog
import com.galmeto.base.BaseFragment
import com.galmeto.base.dialog.FirstChargeDialog
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.ScreenUtils
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import org.jetbrains.anko.support.v4.startActivity

/**
 * Each of these lookups calls requireView(), so they may be read only between view creation and
 * view destruction.
 */
private val FacpTabOneFragment.indicator get() = requireView().findViewById<net.lucode.hackware.magicindicator.MagicIndicator>(R.id.indicator)!!
private val FacpTabOneFragment.viewpager get() = requireView().findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewpager)!!
private val FacpTabOneFragment.icPushlish get() = requireView().findViewById<View>(R.id.icPushlish)!!

class FacpTabOneFragment : BaseLazyFragment<TabViewModel>() {

    /**
     * Titles and pageList must stay in the same order and length, because the navigator takes its
     * count from titles while the pager shows pageList.
     */
    val titles by lazy {
        listOf(
            "广场",
            "发现"
        )
    }

    var firstChargePayDialog: FirstChargePayWebDialog? = null

    @SuppressLint("CheckResult")
    private fun dialogDisMiss() {
        // Dismisses only when the dialog is attached, so calling this when the dialog was never
        // shown does nothing.
        if (firstChargePayDialog?.isAdded == true) {
            firstChargePayDialog?.dismiss()
        }
    }

    private var firstChargeDialog: FirstChargeDialog? = null

    /**
     * Only reached from the first-charge dialog's buy listener, so firstChargeDialog is already
     * non-null when its !! runs on the last line.
     */
    private fun showPayDialog() {
        if (firstChargePayDialog == null) {
            firstChargePayDialog = FirstChargePayWebDialog()
        }
        // Returns early if the pay dialog is already attached, so repeated buy taps do not stack a
        // second copy.
        if (firstChargePayDialog?.isAdded == true) {
            return
        }
        val mdl = WebTransportModel().apply {
            agentId = UserInfoManager.getUserIdtoString()
            //弹窗支付地址
            url = WebUrlConfig.getAppPayToast()
        }

        firstChargePayDialog!!.setWebModel(mdl)
        firstChargePayDialog!!.show(supportFM)
        firstChargeDialog!!.dismiss()
    }


    @SuppressLint("CheckResult")
    fun showFirstChargeDialog() {
        if (firstChargeDialog == null) {
            firstChargeDialog = FirstChargeDialog()
        }
        if (firstChargeDialog?.isAdded == true) {
            return
        }
        // The buy listener is attached just after show, on the same instance that is reused on
        // later calls.
        firstChargeDialog?.show(childFragmentManager, "firstChargeDialog")
        firstChargeDialog?.setOnClickBuyListener {
            showPayDialog()
        }
    }

    val pageList by lazy {
        arrayListOf<BaseFragment<TabViewModel>>(
            DynamicFragment(),//动态
            FindAnchorFragment(),//发现
        )
    }

    private val commonNavigatorAdapter: CommonNavigatorAdapter = object : CommonNavigatorAdapter() {
        override fun getCount(): Int {
            return titles.size
        }

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            return ColorTransitionPagerTitleView(context).apply {
                // The normal color has the same RGB as the selected color with 0x80 alpha, so
                // unselected titles look dimmed and fade between the two states.
                normalColor = Color.parseColor("#801C232D")
                selectedColor = Color.parseColor("#1C232D")
                text = titles[index]
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
                setOnClickListener {
                    viewpager.currentItem = index
                }
            }
        }

        // Returning null draws no underline indicator, so only the title color marks the
        // selection.
        override fun getIndicator(context: Context?): IPagerIndicator? {
            return null
        }

    }

    override fun requestLayoutId(): Int = R.layout.fragment_facp_one_tab

    override fun initData(argments: Bundle?) {
    }

    override fun initView(rootView: View?) {
        indicator.adjustTopMargin()

        // With a limit equal to the page count (2), neither page is destroyed when the user swipes
        // away from it.
        viewpager.offscreenPageLimit = pageList.size
        viewpager.adapter =
            MyFragmentPagerAdapter(supportFM, pageList as ArrayList<Fragment>)

        val commonNavigator = CommonNavigator(context)
        commonNavigator.scrollPivotX = 0.7F
        commonNavigator.adapter = commonNavigatorAdapter
        indicator.navigator = commonNavigator
        // Binds the indicator to the pager so that swipes move the title selection, while title
        // clicks set currentItem.
        ViewPagerHelper.bind(indicator, viewpager)

        icPushlish.setOnClickListener {
            // Under these flags the post screen opens only later, in the userAttribute observer.
            if (ConstantCacha.isXBOtherCharge && !ConstantCacha.isReCharge) {
                viewModel.queryUserAttribute("41_put_moment")
            } else {
                startActivity<PushDynamicActivity>()
            }
        }
    }

    override fun observeLiveData() {
        viewModel.rechargeLiveData.observe(this, Observer {
        })
        viewModel.userAttribute.observe(this, Observer {
            // A positive rem opens the post screen. Zero or a negative value sends the user into
            // the first-charge dialog flow instead.
            if (it.data.rem > 0)
                startActivity<PushDynamicActivity>()
            else
                showFirstChargeDialog()
        })
    }

    override fun onResume() {
        super.onResume()
        // Closes any payment dialog still attached when the fragment comes back to the foreground.
        dialogDisMiss()
    }

    override fun setViewData(savedInstanceState: Bundle?) {
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Pushes the view below the status bar.
    private fun View.adjustTopMargin() {
        // The cast throws if the parent layout does not supply margin-capable params. Assigning
        // the params back makes the new margin take effect.
        val params = this.layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin = ScreenUtils.getStatusHeight(this@FacpTabOneFragment.context)
        this.layoutParams = params
    }

}
