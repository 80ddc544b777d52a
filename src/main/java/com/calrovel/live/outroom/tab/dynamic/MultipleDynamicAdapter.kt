/*
 * Binds the post list. Ad rows take the shared ad view; post rows show the text, the like count
 * and the picture, and pass like and more taps on to listeners.
 */
package com.calrovel.live.outroom.tab.dynamic

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.calrovel.live.R
import com.galmeto.base.adapter.BaseListAdapter

class MultipleDynamicAdapter : BaseListAdapter<MultipleDynamicAnchorBean>() {
    /**
     * Receives the post's id and the row's adapter position when the like count is tapped.
     */
    interface LikeClick { fun onLikeClick(id: String, position: Int) }

    private var likeClick: LikeClick? = null
    fun setLikeClick(l: LikeClick) { likeClick = l }

    override fun getItemViewType(position: Int) = data[position].type
    override fun layoutOf(viewType: Int) = if (viewType == 1) R.layout.item_dynamic_ad else R.layout.item_dynamic

    override fun convert(holder: RecyclerView.ViewHolder, item: MultipleDynamicAnchorBean) {
        val v = holder.itemView
        if (item.type == 1) return bindAdView(holder, item.view!!)
        val b = item.dynamicBean!!
        v.findViewById<TextView>(R.id.tvContent).text = b.content
        v.findViewById<TextView>(R.id.tvLike).apply {
            text = "♥ ${b.likes}"
            // The position is read when the tap happens, so it follows a row that has moved since
            // it was bound.
            setOnClickListener { likeClick?.onLikeClick(b.id, holder.adapterPosition) }
        }
        Glide.with(v).load(b.img).into(v.findViewById<ImageView>(R.id.ivPic))
        // Taps on ivMore go to the listener set through setOnItemChildClickListener.
        addOnClickListener(holder, R.id.ivMore)
    }
}
