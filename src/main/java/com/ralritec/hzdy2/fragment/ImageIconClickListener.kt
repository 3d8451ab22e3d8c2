/*
 * Starts the auth login when the user icon is tapped and nobody is logged in; a tap while logged
 * in does nothing.
 */
package com.ralritec.hzdy2.fragment

import android.view.View

import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.utis.AuthLoginUint

internal class ImageIconClickListener(private val fragment: MineFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (fragment.isLogin) {
            // Do nothing
        } else {
            // Built once and kept on the fragment, where other listeners reuse it; every callback
            // shown here hands the token to login.
            if (fragment.authLoginUint == null) {
                fragment.context?.let {
                    fragment.authLoginUint = AuthLoginUint(it, object : AuthLoginUint.LoginListener {
                        override fun loginIn(action: Int, token: String) {
                            fragment.login(token)
                        }
                    })
                }
            }
            fragment.authLoginUint!!.authLogin(fragment.requireView().findViewById(R.id.img_user_icon))
        }
    }
}
