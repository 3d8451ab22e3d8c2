package com.ralritec.hzdy2.fragment

import android.view.View

/**
 * A separate stateless instance that also does nothing on click.
 */
internal object NoOpClickListener2 : View.OnClickListener {
    override fun onClick(v: View?) {
        // Do nothing
    }
}
