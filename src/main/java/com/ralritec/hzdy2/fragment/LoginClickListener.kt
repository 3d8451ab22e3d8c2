package com.ralritec.hzdy2.fragment

import android.view.View
import android.widget.TextView
import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.utis.AuthLoginUint

class LoginClickListener(private val fragment:HomeFragment):View.OnClickListener{

    override fun onClick(v: View?) {

        // This is created on the first click and reused after that. It stays null when the
        // fragment has no context.
        if (fragment.authLoginUint == null) fragment.authLoginUint =
            fragment.context?.let { AuthLoginUint(it, LoginClickLoginListener(
                fragment
            )
            ) }
        fragment.authLoginUint!!.authLogin(fragment.requireView().findViewById<TextView>(R.id.btn_login))
    }
}
