/*
 * Click listener with an empty onClick, so taps are simply ignored.
 */
package com.ralritec.hzdy2.fragment

import android.view.View

internal object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        // Do nothing
    }
}
