/*
 * A base RecyclerView adapter that inflates rows by view type, leaves binding to convert, and
 * passes row and child taps on to lambdas set by the caller. The positions given to those lambdas
 * are read when the tap happens, not when the row is bound.
 */
package com.galmeto.base.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galmeto.base.R

/**
 * Adapter over a list that it shares with its caller: setNewData keeps the given list, and every change
 * redraws the whole list.
 */
abstract class BaseListAdapter<T> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * addData and remove edit, in place, whichever list setNewData last stored, so the list's
     * owner sees every change.
     */
    var data: MutableList<T> = ArrayList()
    private var onItemClick: ((BaseListAdapter<T>, View, Int) -> Unit)? = null
    private var onItemChildClick: ((BaseListAdapter<T>, View, Int) -> Unit)? = null

    protected abstract fun layoutOf(viewType: Int): Int

    protected abstract fun convert(holder: RecyclerView.ViewHolder, item: T)

    fun setNewData(list: MutableList<T>) {
        data = list
        notifyDataSetChanged()
    }

    /**
     * Appends at the end: 10 rows plus 3 makes rows 10 to 12 the new ones.
     */
    fun addData(list: Collection<T>) {
        data.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * The index must lie within 0..size, or add throws.
     */
    fun addData(index: Int, item: T) {
        data.add(index, item)
        notifyDataSetChanged()
    }

    /**
     * Throws for an index outside the list.
     */
    fun remove(index: Int) {
        data.removeAt(index)
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: (BaseListAdapter<T>, View, Int) -> Unit) {
        onItemClick = listener
    }

    fun setOnItemChildClickListener(listener: (BaseListAdapter<T>, View, Int) -> Unit) {
        onItemChildClick = listener
    }

    /**
     * The lambda gets the tapped child view and the holder's position at tap time, which is
     * NO_POSITION (-1) if the row has since been removed.
     */
    protected fun addOnClickListener(holder: RecyclerView.ViewHolder, viewId: Int) {
        holder.itemView.findViewById<View>(viewId).setOnClickListener {
            onItemChildClick?.invoke(this, it, holder.adapterPosition)
        }
    }

    /** Puts the shared ad view into this row's flAd, taking it off any row that held it, with ivClose as a child click. */
    protected fun bindAdView(holder: RecyclerView.ViewHolder, ad: View) {
        // addView throws if the view still has a parent, which is why the view is first removed
        // from its old row; clearing this recycled row's box drops whatever it held before.
        val box = holder.itemView.findViewById<ViewGroup>(R.id.flAd)
        (ad.parent as? ViewGroup)?.removeView(ad)
        box.removeAllViews()
        box.addView(ad)
        addOnClickListener(holder, R.id.ivClose)
    }

    override fun getItemCount() = data.size

    /**
     * The holder is anonymous, so subclasses find views through itemView on every bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layoutOf(viewType), parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The row's tap listener is set anew on every bind.
        holder.itemView.setOnClickListener { onItemClick?.invoke(this, it, holder.adapterPosition) }
        convert(holder, data[position])
    }
}
