/*
 * Stand-in for Anko's startActivity (org.jetbrains.anko), which no registry serves: starts the
 * activity T with the given pairs as Intent extras (see AnkoInternals).
 */
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import org.jetbrains.anko.internals.AnkoInternals

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) =
    AnkoInternals.internalStartActivity(this, T::class.java, params)
