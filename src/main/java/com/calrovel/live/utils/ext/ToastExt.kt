/*
 * Lets any string show itself as a toast, using the app-wide context.
 */
package com.calrovel.live.utils.ext

import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache

fun String.toast() = ToastUtil.show(AppCache.getContext(), this)
