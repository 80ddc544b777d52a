/*
 * Shows a swipeable stack of anchor cards and, when ads are enabled, mixes native ad cards into
 * it. setViewData assigns the swipe listener to cardSetting, builds the touch callback and card
 * layout manager, then requests the anchor list. Each emitted list is wrapped into type 0 cards
 * and given to both helperCallback and the adapter, after which loadAd may insert type 1 ad cards.
 * Reaching the swipe limit opens the first-charge dialog, and tapping buy there opens the payment
 * web dialog.
 */
package com.calrovel.live.outroom.find

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.quararen.readerAds.news_feed.NewsFeedHelper
import com.quararen.ut.ScreenUtil
import com.quararen.ut.ViewUtil
import com.calrovel.live.R
import com.calrovel.live.model.WebTransportModel
import com.calrovel.live.outroom.cardlib.CardLayoutManager
import com.calrovel.live.outroom.cardlib.CardSetting
import com.calrovel.live.outroom.cardlib.CardTouchHelperCallback
import com.calrovel.live.outroom.cardlib.OnSwipeCardListener
import com.calrovel.live.outroom.cardlib.utils.ReItemTouchHelper
import com.calrovel.live.outroom.viewmodel.TabViewModel
import com.calrovel.live.room.dialog.FirstChargePayWebDialog
import com.calrovel.live.utils.ext.toast
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.CustomAnchorBean
import com.galmeto.base.dialog.FirstChargeDialog
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.UserInfoManager
/**
 * Looks the list up again on every access, so it only works while the fragment's view exists;
 * requireView throws before creation or after destruction.
 */
private val FindAnchorFragment.rvFindAnchor get() = requireView().findViewById<RecyclerView>(R.id.rvFindAnchor)!!

/**
 * helperCallback and anchorAdapter must hold the same card list, so every change to the list is
 * pushed to both.
 */
class FindAnchorFragment : BaseFragment<TabViewModel>() {
    private var adView: View? = null
    var newsFeedHelper:NewsFeedHelper?=null
    /**
     * Lateinit and assigned in setViewData, so loadAd and the list observer must not run before it
     * is set.
     */
    lateinit var helperCallback:CardTouchHelperCallback<MultipleAnchorCardBean>
    var payWebDialog:FirstChargePayWebDialog?=null
    private var firstChargeDialog:FirstChargeDialog?=null
    val anchorAdapter:MultipleCardAdapter by lazy { MultipleCardAdapter() }

    var anchorList: ArrayList<CustomAnchorBean> = arrayListOf()
    var cardList: ArrayList<MultipleAnchorCardBean> = arrayListOf()
    var cardSetting: CardSetting = CardSetting()

    private fun loadAd() {
        //改变成对应需要的宽度，目前看全函
        val width = ViewUtil.px2dp(ScreenUtil.getScreenWidth()).toFloat() - 30 * 2
        newsFeedHelper?.loadNewsFeed(
            arrayOf(width, 0f), requireActivity(), {
                if (it != null) {
                    adView = it
                    // Inserts the ad card at each index i with i % 6 == 1; with 8 anchors that is
                    // positions 1 and 7, and the second insert lands in the list already shifted
                    // by the first.
                    for (index in 0 until anchorList.size) {
                        if(index%6 ==1){
                            anchorAdapter.addData(index, MultipleAnchorCardBean(1, it))
                        }


                    }
                    // Re-syncs the swipe callback with the adapter list now that it contains ad
                    // cards.
                    helperCallback.setDataList(anchorAdapter.data)

                } else {
                    // A null result only clears adView and leaves the cards unchanged.
                    adView = null

                }
            },
            {
                // Called with the ad view to remove; it finds the card holding that view and
                // returns -1 when none matches, so nothing is removed.
                val indexOfFirst = anchorAdapter.data.indexOfFirst { multipleAnchorCardBean -> multipleAnchorCardBean.view == it }
                if(indexOfFirst>=0){
                    anchorAdapter.remove(indexOfFirst)
                }
            }
        )
    }

    @SuppressLint("CheckResult")
    private fun dialogDisMiss() {
        payWebDialog?.apply {
            if (isAdded)
                dismiss()
        }
    }
    private fun showPayDialog() {
        // Reuses one dialog instance across calls.
        payWebDialog = payWebDialog ?: FirstChargePayWebDialog()
        payWebDialog!!.apply {
            // Skips when the dialog is already added, so repeated buy clicks do not show it twice.
            if (!isAdded) {
                val webTransportModel = WebTransportModel()
                webTransportModel.agentId = UserInfoManager.getUserIdtoString()
                webTransportModel.url = WebUrlConfig.getAppPayToast()
                setWebModel(webTransportModel)
                show(supportFM)
                // Not null here, because this path is only reached from the buy listener set on
                // firstChargeDialog.
                firstChargeDialog!!.dismiss()
            }

        }
    }
    @SuppressLint("CheckResult")
    fun showFirstChargeDialog() {
        firstChargeDialog=firstChargeDialog?: FirstChargeDialog()
        firstChargeDialog!!.apply {
            // The isAdded check keeps a second swipe-limit event from showing the dialog again.
            if (!isAdded){
                show(this@FindAnchorFragment.childFragmentManager,"firstChargeDialog")
                setOnClickBuyListener {
                    showPayDialog()
                }
            }

        }
    }
    override fun initView(rootView: View?) {
        // Without the flag, newsFeedHelper stays null and the safe call in loadAd does nothing.
        if (ConstantCacha.isAdShowTotal) {
            newsFeedHelper =NewsFeedHelper(requireContext(), lifecycle, EnvironmentConfig.FIND_MESSAGE_AD,true)
        }
    }

    override fun observeLiveData() {
        viewModel.anchorListLiveData().observe(this, Observer<List<CustomAnchorBean>>
        {
            // anchorList keeps the raw anchors, and loadAd uses its size to place the ads.
            anchorList.clear()
            anchorList.addAll(it)

            // Clears the previous list instance before cardList is pointed at a fresh list, so
            // both consumers are given the new list next.
            cardList.clear()
            cardList = it.toCardBeans()
            helperCallback.setDataList(cardList)
            anchorAdapter.setNewData(cardList)
            if (ConstantCacha.isAdShowTotal) {
                loadAd()
            }


        })
    }

    override fun onResume() {
        super.onResume()
        // Closes the payment web dialog whenever the fragment resumes, for example on returning
        // from another screen.
        dialogDisMiss()
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        rvFindAnchor.applyTopMargin()
        // The listener is set on cardSetting before the callback and layout manager are built from
        // it.
        cardSetting.setSwipeListener(object : OnSwipeCardListener<MultipleAnchorCardBean> {
            override fun onSwipeLimitReached() {
                showFirstChargeDialog()

            }

            // Runs when no cards remain and only shows a toast.
            override fun onSwipedClear() {
                "没有更多了".toast()
            }

            override fun onSwipedOut(direction: Int) {

            }

            override fun onSwiping(viewHolder: RecyclerView.ViewHolder?, xRatio: Float, yRatio: Float, direction: Int) {

                // Switches the like and unlike icons on the card being dragged; any other
                // direction leaves them as they are.
                when (direction) {
                    ItemTouchHelper.LEFT -> {
                        viewHolder?.itemView?.findViewById<ImageView>(R.id.ivUnLike)?.visibility = View.VISIBLE
                        viewHolder?.itemView?.findViewById<ImageView>(R.id.ivLike)?.visibility = View.GONE
                    }
                    ItemTouchHelper.RIGHT -> {
                        viewHolder?.itemView?.findViewById<ImageView>(R.id.ivLike)?.visibility = View.VISIBLE
                        viewHolder?.itemView?.findViewById<ImageView>(R.id.ivUnLike)?.visibility = View.GONE
                    }
                }
            }


        })


        // Order matters: the callback is wrapped by the touch helper, which the layout manager
        // then takes.
        helperCallback = CardTouchHelperCallback<MultipleAnchorCardBean>(rvFindAnchor, cardList,cardSetting)
        val touchHelper = ReItemTouchHelper(helperCallback)
        val layoutManager = CardLayoutManager(touchHelper, cardSetting)
        rvFindAnchor.layoutManager =layoutManager
        helperCallback.setDataList(cardList)
        anchorAdapter.setNewData(cardList)

        rvFindAnchor.adapter=anchorAdapter
        // A close tap removes only ad cards (type 1); anchor cards ignore it.
        anchorAdapter.setOnItemChildClickListener { _, view, position ->
            if(view.id == com.galmeto.im.R.id.ivClose){
                val data = anchorAdapter.data[position]
                if (data.type == 1) {
                    anchorAdapter.remove(position)
                }
            }
        }
        // The result arrives through the observer in observeLiveData.
        viewModel.loadAnchorList(EnvironmentConfig.AppId, UserInfoManager.getUserIdtoString(),1)
    }

    private fun View.applyTopMargin() {
        // The cast throws if the parent does not supply margin layout params.
        val layoutParams = layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.topMargin = ViewUtil.dp2px(44f)
        this.layoutParams = layoutParams
    }

    /**
     * Wraps each anchor as a type 0 card with no ad view, keeping the original order.
     */
    private fun List<CustomAnchorBean>.toCardBeans(): ArrayList<MultipleAnchorCardBean> {
        val cards = ArrayList<MultipleAnchorCardBean>(size)
        forEach {
            cards.add(MultipleAnchorCardBean(0, null, it))
        }
        return cards
    }

    override fun initData(argments: Bundle?) {


    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    override fun requestLayoutId(): Int {
        return R.layout.fragment_find_anchor
    }
}
