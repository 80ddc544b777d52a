/*
 * Dialog fragment that shows the dialog_big_scale layout; its view-model and destroy-view
 * overrides only call through to the base dialog class.
 */
package com.calrovel.live.room.dialog

import com.calrovel.live.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment

class BigScaleDialog : BaseDialogFragment() {
    override fun getViewLayoutId()= R.layout.dialog_big_scale

    /**
     * init's only step is calling beforeInitView.
     */
    override fun init() {
      beforeInitView()
    }
    private fun beforeInitView(){

    }

    override fun createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData()

    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
