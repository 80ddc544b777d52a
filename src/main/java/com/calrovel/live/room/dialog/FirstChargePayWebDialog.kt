/*
 * A dialog whose whole layout is a WebView; it opens the model's url with agentId appended as a
 * query parameter.
 */
package com.calrovel.live.room.dialog

import android.net.Uri
import android.webkit.WebView
import com.calrovel.live.R
import com.calrovel.live.model.WebTransportModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment

class FirstChargePayWebDialog : BaseDialogFragment() {
    private lateinit var model: WebTransportModel

    /**
     * Must be called before the dialog's view is created; otherwise init reads the lateinit model
     * before it is set and throws.
     */
    fun setWebModel(m: WebTransportModel) { model = m }

    override fun getViewLayoutId() = R.layout.dialog_first_charge_pay_web

    override fun init() {
        (requireView() as WebView).loadUrl(Uri.parse(model.url).buildUpon().appendQueryParameter("agentId", model.agentId).toString())
    }
}
