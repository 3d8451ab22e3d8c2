/*
 * Opens SettingActivity when logged in; otherwise it starts the auth login from the setting row,
 * and a successful login only calls the fragment's login, so no screen opens.
 */
package com.ralritec.hzdy2.fragment

import android.view.View

import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.ui.mine.SettingActivity
import com.ralritec.hzdy2.utis.AuthLoginUint

import org.jetbrains.anko.support.v4.startActivity

internal class SettingClickListener(private val fragment: MineFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (fragment.isLogin) {
            fragment.startActivity<SettingActivity>()
        } else {
            // Shares the fragment's helper with the icon and look listeners, so whichever is
            // clicked first creates it.
            if (fragment.authLoginUint == null) {
                fragment.context?.let {
                    fragment.authLoginUint = AuthLoginUint(it, object : AuthLoginUint.LoginListener {
                        override fun loginIn(action: Int, token: String) {
                            fragment.login(token)
                        }
                    })
                }
            }
            fragment.authLoginUint!!.authLogin(fragment.requireView().findViewById(R.id.ll_setting))
        }
    }
}
