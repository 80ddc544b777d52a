/*
 * An AndroidViewModel base with a toast helper; the Bundle argument is accepted but not stored.
 */
package com.hipi.vm

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import com.quararen.toast.ToastUtil

open class BaseViewModel(application: Application, data: Bundle?) : AndroidViewModel(application) {
    fun toast(msg: String?) {
        ToastUtil.show(getApplication(), msg)
    }
}
