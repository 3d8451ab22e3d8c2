package com.ralritec.hzdy2.fragment

import android.view.View

import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.ui.mine.MyCardActivity
import com.ralritec.hzdy2.utis.AuthLoginUint

import org.jetbrains.anko.support.v4.startActivity

internal class MyCardClickListener(private val fragment: MineFragment) : View.OnClickListener {
    private var authLoginUint: AuthLoginUint? = null

    override fun onClick(v: View?) {
        if (fragment.isLogin) {
            fragment.startActivity<MyCardActivity>()
        } else {
            // Made on the first click and reused after that; it is this listener's own, not the
            // fragment's shared one, so its callback is always this one.
            if (authLoginUint == null) {
                fragment.context?.let {
                    authLoginUint = AuthLoginUint(it, object : AuthLoginUint.LoginListener {
                        override fun loginIn(action: Int, token: String) {
                            // This callback opens the card screen directly and does not pass the
                            // token to fragment.login.
                            fragment.startActivity<MyCardActivity>()
                        }
                    })
                }
            }
            authLoginUint!!.authLogin(fragment.requireView().findViewById(R.id.ll_card))
        }
    }
}
