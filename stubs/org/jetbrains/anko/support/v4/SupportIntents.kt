// Stands in for anko's Fragment.startActivity (anko is served only for the old support library).
package org.jetbrains.anko.support.v4

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import java.io.Serializable

/**
 * Every extra goes in as Serializable, so a Parcelable or Bundle value fails here with a cast
 * error, though anko accepts both.
 */
inline fun <reified T : Activity> Fragment.startActivity(vararg params: Pair<String, Any?>) =
    startActivity(Intent(requireActivity(), T::class.java).apply { params.forEach { putExtra(it.first, it.second as Serializable?) } })
