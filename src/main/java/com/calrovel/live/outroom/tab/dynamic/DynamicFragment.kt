/*
 * Shows a paged feed of dynamic posts in a one-column list, with pull-to-refresh, load-more and
 * optional in-feed ads. All data arrives through the view model's dynamic-list LiveData. onResume
 * and refresh set isRefresh and ask for page 1, load-more sets isLoadingMore and asks for the
 * stored next page, and the observer uses whichever flag is set to replace or append adapter
 * items. When the ConstantCacha charge flags show the user has not recharged, the first page is
 * capped at four items and load-more opens a first-charge dialog that can lead on to a web pay
 * dialog.
 */
package com.calrovel.live.outroom.tab.dynamic

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.quararen.readerAds.news_feed.NewsFeedHelper
import com.quararen.ut.ScreenUtil
import com.quararen.ut.ViewUtil
import com.calrovel.live.R
import com.calrovel.live.model.WebTransportModel
import com.calrovel.live.outroom.dialog.DialogDynamicReport
import com.calrovel.live.outroom.viewmodel.TabViewModel
import com.calrovel.live.room.dialog.FirstChargePayWebDialog
import com.quararen.toast.ToastUtil
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.DynamicBean
import com.galmeto.base.dialog.FirstChargeDialog
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.UserInfoManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout

class DynamicFragment : BaseFragment<TabViewModel>() {

    /**
     * Created only in initData when ads are enabled, so loadAd reaches it through a safe call and
     * does nothing while it is null.
     */
    var newsFeedHelper: NewsFeedHelper? = null
    private lateinit var dynamicAdapter: MultipleDynamicAdapter
    private var sortType: Int = 0
    private var isLoadingMore: Boolean = false
    private val dynamicBeans: ArrayList<DynamicBean> = ArrayList()
    /**
     * Snapshot of the adapter items taken just before each result is applied; loadAd uses its size
     * as the first newly added position.
     */
    private val anchorBeans: ArrayList<MultipleDynamicAnchorBean> =
        ArrayList()

    /**
     * Next page to request, taken from each result's npi; the value -1 means there are no more
     * pages.
     */
    private var pageIndex: Int = 1

    private var isRefresh: Boolean = true

    var payWebDialog: FirstChargePayWebDialog? = null
    private var firstChargeDialog: FirstChargeDialog? = null

    @SuppressLint("CheckResult")
    private fun dialogDisMiss() {
        // Dismisses only while the dialog is attached, because dismissing a detached dialog
        // fragment is not valid.
        if (payWebDialog != null) {
            if (this.payWebDialog!!.isAdded()) {
                payWebDialog!!.dismiss()
            }
        }
    }

    companion object {
        fun newInstance(): DynamicFragment {
            return DynamicFragment()
        }
    }

    override fun initData(argments: Bundle?) {
        if (ConstantCacha.isAdShowTotal) {
            newsFeedHelper =
                    NewsFeedHelper(requireContext(), getLifecycle(), EnvironmentConfig.MOMENT_MMESSAGE_AD, true)
        }
    }

    override fun initView(rootView: View?) {
        requireView().findViewById<TextView>(R.id.tv_room_topic).setText("动态")

        dynamicAdapter =
                MultipleDynamicAdapter()
        // A span count of 1 with vertical orientation gives a single-column list.
        val layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
        requireView().findViewById<RecyclerView>(R.id.recyclerview)
            .setAdapter(dynamicAdapter)
        requireView().findViewById<RecyclerView>(R.id.recyclerview).setLayoutManager(layoutManager)
        requireView().findViewById<RecyclerView>(R.id.recyclerview)
            .addItemDecoration(GridItemDecoration())
    }

    override fun observeLiveData() {
        viewModel.getDynamicListLiveData().observe(this) { listResult ->
            pageIndex = listResult.npi
            anchorBeans.clear()
            // This copy is taken before the adapter changes, so after a load-more anchorBeans.size
            // still holds the old item count.
            anchorBeans.addAll(dynamicAdapter.data)
            if (isRefresh) {
                dynamicBeans.clear()
                dynamicBeans.addAll(listResult.data)
                // without a recharge only the first four dynamics are shown
                if (ConstantCacha.isXBOtherCharge && !ConstantCacha.isReCharge) {
                    // minOf keeps subList in range: 10 results show items 0 to 3, and 2 results
                    // show both.
                    dynamicAdapter.setNewData(toAnchorBeans(listResult.data.subList(0, minOf(4, listResult.data.size))))
                } else {
                    dynamicAdapter.setNewData(toAnchorBeans(listResult.data))
                }
                isRefresh = false
            }


            // If neither flag is set, the result changes pageIndex and the snapshot but does not
            // change the items shown.
            if (isLoadingMore) {
                dynamicBeans.addAll(listResult.data)
                dynamicAdapter.addData(toAnchorBeans(listResult.data))
                isLoadingMore = false
            }

            dynamicAdapter.notifyDataSetChanged()
            if (ConstantCacha.isAdShowTotal) {
                loadAd()
            }
        }
    }

    fun loadAd() {
        // Ad width in dp is the screen width in dp minus 20; the second array value is 0.
        val itemWidth: Float =
            (ViewUtil.px2dp(ScreenUtil.getScreenWidth()) - 20).toFloat()
        newsFeedHelper?.loadNewsFeed(
            arrayOf(itemWidth, 0F),
            requireActivity(), { view: View? ->
                // insert the ad view at every sixth position of the newly loaded items
                if (view != null) {
                    // The range is computed once before any insert. For example, if the old size
                    // is 10 and the new size is 20, the scan covers 10 to 19 and inserts ads at 13
                    // and 19. If the list did not grow, the scan starts at 0, so 8 items get ads
                    // at 1 and 7.
                    for (index in (if (anchorBeans.size >= dynamicAdapter.data.size) 0 else anchorBeans.size)..<dynamicAdapter.data.size) {
                        if (index % 6 == 1) {
                            dynamicAdapter.addData(
                                index,
                                MultipleDynamicAnchorBean(
                                    1,
                                    view
                                )
                            )
                        }
                    }
                }
            },
            { view: View ->
                var index =
                    dynamicAdapter.data.indexOfFirst { (it.view == view) }
                if (index >= 0) {
                    dynamicAdapter.remove(index)
                    dynamicAdapter.notifyItemRemoved(index)
                }
            })
    }

    override fun onResume() {
        super.onResume()
        // Every resume reloads page 1 and replaces the list, so returning from a detail screen
        // refreshes the feed.
        isRefresh = true
        viewModel.loadDynamicList(1, sortType)
        dialogDisMiss()
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        val srTabLayout =
            requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout)
        adjustTopMargin(srTabLayout)
        dynamicAdapter.setOnItemClickListener { adapter, view, position ->
            val multipleItemBean: MultipleDynamicAnchorBean =
                dynamicAdapter.data[position]
            // Type "1" opens DynamicActivity; any other value, including a null bean, opens
            // DynamicVideoActivity.
            var intent: Intent =
                if (multipleItemBean.dynamicBean?.type == "1") Intent(
                    context,
                    DynamicActivity::class.java
                ) else Intent(
                    context,
                    DynamicVideoActivity::class.java
                )
            intent.putExtra("dynamicData", multipleItemBean.dynamicBean)
            startActivity(intent)
        }

        dynamicAdapter.setLikeClick(object : MultipleDynamicAdapter.LikeClick {
            override fun onLikeClick(id: String, position: Int) {
                // The position is passed along with the id so the view model can tie its result to
                // this item.
                viewModel.likeDynamic(id, position)
            }
        })

        dynamicAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.ivMore) {
                DialogDynamicReport().show(getSupportFM())
            } else if (view.id == com.galmeto.im.R.id.ivClose) {
                val anhor: MultipleDynamicAnchorBean = dynamicAdapter.data[position]
                // Only ad items (type 1) can be closed; closing a post item does nothing.
                if (anhor.type == 1) {
                    dynamicAdapter.remove(position)
                }
            }
        }


        requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).setOnRefreshListener { it: RefreshLayout ->
            isRefresh = true
            viewModel.loadDynamicList(1, sortType)
            srTabLayout.setEnableLoadMore(true)
            it.finishRefresh()
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.srTabLayout).setOnLoadMoreListener { it: RefreshLayout ->
            if (ConstantCacha.isXBOtherCharge && !ConstantCacha.isReCharge) {
                showFirstChargeDialog()
                it.finishLoadMore()


            } else {


                if (pageIndex == -1) {
                    // pageIndex is reset to 1 before load-more is turned off; the next refresh
                    // reloads page 1 anyway.
                    pageIndex = 1
                    ToastUtil.show(getActivityContext(), "沒有更多了")
                    srTabLayout.setEnableLoadMore(false)
                    it.finishLoadMore()
                    return@setOnLoadMoreListener
                }
                isLoadingMore = true
                viewModel.loadDynamicList(pageIndex, sortType)
                // Ends the load-more animation after 2000 ms instead of waiting for the response.
                it.finishLoadMore(2000)

            }
        }
    }

    @SuppressLint("CheckResult")
    fun showFirstChargeDialog() {
        // The dialog is created once and reused, and it is shown only when not already attached.
        if (firstChargeDialog == null) {
            firstChargeDialog = FirstChargeDialog()
        }
        if (!firstChargeDialog!!.isAdded) {
            firstChargeDialog!!.show(getChildFragmentManager(), "firstChargeDialog")
            firstChargeDialog!!.setOnClickBuyListener(object : FirstChargeDialog.OnClickBuyListener {
                override fun onBuy() {
                    showPayDialog()
                }

            })
        }
    }

    /**
     * Called only from the first-charge dialog's buy callback, so firstChargeDialog is non-null
     * when it is dismissed below.
     */
    private fun showPayDialog() {
        if (payWebDialog == null) {
            payWebDialog = FirstChargePayWebDialog()
        }
        if (!payWebDialog!!.isAdded) {


            val webInfo = WebTransportModel()
            // The web dialog gets the current user id and the pay page URL before it is shown.
            webInfo.agentId = (UserInfoManager.getUserIdtoString())
            webInfo.url = (WebUrlConfig.getAppPayToast())

            payWebDialog!!.setWebModel(webInfo)
            payWebDialog!!.show(supportFM)
            firstChargeDialog!!.dismiss()
        }
    }

    private fun adjustTopMargin(view: View) {
        // The cast requires the refresh layout's parent to give it margin layout params; otherwise
        // it throws. The top margin is set to 44dp.
        val marginLayoutParams = view.getLayoutParams() as ViewGroup.MarginLayoutParams
        marginLayoutParams.topMargin =
            ViewUtil.dp2px(44.0f)
        view.setLayoutParams(marginLayoutParams)
    }


    /**
     * Wraps each post as a type-0 item with no ad view, which keeps it apart from the type-1 ad
     * items.
     */
    private fun toAnchorBeans(datas: List<DynamicBean>): ArrayList<MultipleDynamicAnchorBean> {
        return ArrayList(datas.map {
            MultipleDynamicAnchorBean(0, null, it)
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun requestLayoutId(): Int {
        return R.layout.fragment_dynamic
    }
}
