/*
 * An AndroidViewModel whose getRepo hands out the single instance per repository class that
 * ReposityManager keeps.
 */
package com.quararen.frame.mvvm.architecture

import android.app.Application
import androidx.lifecycle.AndroidViewModel

open class BaseViewModel(application: Application) : AndroidViewModel(application) {
    fun <T> getRepo(cls: Class<T>): T = ReposityManager.getInstance().obtainReposity(cls)
}
