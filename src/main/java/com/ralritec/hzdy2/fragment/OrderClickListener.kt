package com.ralritec.hzdy2.fragment

import android.view.View

import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.ui.pay.OrderActivity
import com.ralritec.hzdy2.utis.AuthLoginUint

import org.jetbrains.anko.support.v4.startActivity

internal class OrderClickListener(private val fragment: MineFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (fragment.isLogin) {
            fragment.startActivity<OrderActivity>()
        } else {
            // A login helper already stored by another listener is reused with that listener's
            // callback, not this one.
            if (fragment.authLoginUint == null) {
                fragment.context?.let {
                    fragment.authLoginUint = AuthLoginUint(it, object : AuthLoginUint.LoginListener {
                        override fun loginIn(action: Int, token: String) {
                            // This callback opens the order screen directly and does not pass the
                            // token to fragment.login.
                            fragment.startActivity<OrderActivity>()
                        }
                    })
                }
            }
            fragment.authLoginUint!!.authLogin(fragment.requireView().findViewById(R.id.ll_order))
        }
    }
}
