package com.ralritec.hzdy2.fragment

import android.view.View
import android.widget.TextView
import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.utis.AuthLoginUint

class LoginClickListener(private val fragment: RecordFragment) :View.OnClickListener {
    override fun onClick(v: View?) {
        // Both "!!" calls throw if the fragment is detached or its view is gone when clicked.
        val authLoginUint=AuthLoginUint(fragment.context!!,object :AuthLoginUint.LoginListener{
            // The action code is ignored; only the token is passed to login.
            override fun loginIn(action: Int, token: String) {
                fragment.login(token)
            }
        })
        authLoginUint.authLogin(fragment.view!!.findViewById<TextView>(R.id.btn_login))
    }

}
