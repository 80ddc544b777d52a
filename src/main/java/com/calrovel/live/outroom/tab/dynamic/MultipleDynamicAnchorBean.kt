/*
 * A post row: type 1 carries an ad view, and any other type carries a DynamicBean.
 */
package com.calrovel.live.outroom.tab.dynamic

import android.view.View
import com.galmeto.base.bean.DynamicBean

class MultipleDynamicAnchorBean(val type: Int, val view: View?, val dynamicBean: DynamicBean? = null)
