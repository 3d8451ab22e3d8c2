/*
 * Stand-in for Anko's Fragment.startActivity (org.jetbrains.anko.support.v4), which no registry
 * serves: starts the activity T from the fragment's host activity, for androidx Fragments.
 */
package org.jetbrains.anko.support.v4

import android.app.Activity
import androidx.fragment.app.Fragment
import org.jetbrains.anko.internals.AnkoInternals

inline fun <reified T : Activity> Fragment.startActivity(vararg params: Pair<String, Any?>) =
    AnkoInternals.internalStartActivity(requireActivity(), T::class.java, params)
