/*
 * Stand-in for Anko's logging helpers (org.jetbrains.anko), which no registry serves: the
 * AnkoLogger interface and info(), as BaseActivity, BaseFragment and the screens call them.
 */
package org.jetbrains.anko

import android.util.Log

interface AnkoLogger {
    /** The log tag: the implementing class's simple name, cut to the 23 characters Log allows. */
    val loggerTag: String
        get() = javaClass.simpleName.take(23)
}

fun AnkoLogger.info(message: Any?, thr: Throwable? = null) {
    if (Log.isLoggable(loggerTag, Log.INFO)) {
        if (thr != null) Log.i(loggerTag, message.toString(), thr) else Log.i(loggerTag, message.toString())
    }
}

inline fun AnkoLogger.info(message: () -> Any?) {
    if (Log.isLoggable(loggerTag, Log.INFO)) Log.i(loggerTag, message().toString())
}
