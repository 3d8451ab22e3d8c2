/*
 * A BaseView that also exposes an Android Context through a read-only property.
 */
package com.ralritec.hzdy2.base

import android.content.Context

interface SimpleView<P> : BaseView<P> {
    val context: Context
}
