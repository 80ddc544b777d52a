/*
 * A deck row: type 1 carries an ad view, and any other type carries an anchor bean.
 */
package com.calrovel.live.outroom.find

import android.view.View
import com.galmeto.base.bean.CustomAnchorBean

class MultipleAnchorCardBean(val type: Int, val view: View?, val bean: CustomAnchorBean? = null)
