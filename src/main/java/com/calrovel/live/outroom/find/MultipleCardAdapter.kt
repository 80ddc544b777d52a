/*
 * Binds the swipe deck's rows, using the ad layout for type 1 and the anchor layout for every
 * other type.
 */
package com.calrovel.live.outroom.find

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.calrovel.live.R
import com.galmeto.base.adapter.BaseListAdapter

class MultipleCardAdapter : BaseListAdapter<MultipleAnchorCardBean>() {
    override fun getItemViewType(position: Int) = data[position].type
    override fun layoutOf(viewType: Int) = if (viewType == 1) R.layout.item_card_ad else R.layout.item_card_anchor

    override fun convert(holder: RecyclerView.ViewHolder, item: MultipleAnchorCardBean) {
        val v = holder.itemView
        // Ad rows must have a non-null view and other rows a non-null bean, because the !! throws
        // otherwise.
        if (item.type == 1) return bindAdView(holder, item.view!!)
        val b = item.bean!!
        v.findViewById<TextView>(R.id.tvName)!!.text = b.nickname
        // Joins the age and its unit suffix, the city and the sign, separated by " · ".
        v.findViewById<TextView>(R.id.tvInfo)!!.text = "${b.age}岁 · ${b.city} · ${b.sign}"
        Glide.with(v).load(b.avatar).into(v.findViewById<ImageView>(R.id.ivAvatar)!!)
        // Both reaction icons are hidden on every anchor card.
        v.findViewById<View>(R.id.ivLike)!!.visibility = View.GONE
        v.findViewById<View>(R.id.ivUnLike)!!.visibility = View.GONE
    }
}
