/*
 * Handles the home scan button. A logged-in user goes straight to the QR-code permission request.
 * Otherwise the fragment's shared authLoginUint starts login, and the scan is not started again
 * after login.
 */
package com.ralritec.hzdy2.fragment

import android.view.View
import android.widget.TextView
import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.utis.AuthLoginUint

class ScanClickListener(private val fragment: HomeFragment):View.OnClickListener{

    override fun onClick(v: View?) {
        if (fragment.isLogin()) {
            fragment.requestCodeQRCodePermissions()
        } else {
            if (fragment.authLoginUint == null) fragment.authLoginUint =
                fragment.context?.let { AuthLoginUint(it, ScanClickLoginListener(
                    fragment
                )
                ) }
            fragment.authLoginUint!!.authLogin(fragment.requireView().findViewById<TextView>(R.id.btn_login))
        }
    }

}
