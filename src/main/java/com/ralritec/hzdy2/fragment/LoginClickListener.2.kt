package com.ralritec.hzdy2.fragment

import android.view.View
import android.widget.TextView
import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.utis.AuthLoginUint

/**
 * Clicks on the login text create the login helper if it is missing, then start login from that
 * view.
 */
internal class LoginClickListener(
    private val fragment: MineFragment
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The helper is created once and kept on the fragment, so later clicks reuse it; its
        // callback passes the token to login.
        if (fragment.authLoginUint == null) {
            fragment.authLoginUint = fragment.context?.let {
                AuthLoginUint(
                    it,
                    object : AuthLoginUint.LoginListener {
                        override fun loginIn(action: Int, token: String) {
                            fragment.login(token)
                        }
                    }
                )
            }
        }
        fragment.authLoginUint!!.authLogin(
            fragment.view!!.findViewById<TextView>(R.id.tv_login)
        )
    }
}
