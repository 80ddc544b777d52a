/*
 * A dialog that closes when any child after the first is tapped.
 */
package com.calrovel.live.outroom.dialog

import android.view.ViewGroup
import com.calrovel.live.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment

class DialogDynamicReport : BaseDialogFragment() {
    override fun getViewLayoutId() = R.layout.dialog_dynamic_report

    override fun init() {
        val g = requireView() as ViewGroup
        // Index 0 is skipped, so the layout's first child gets no click listener here.
        for (i in 1 until g.childCount) g.getChildAt(i).setOnClickListener { dismiss() }
    }
}
