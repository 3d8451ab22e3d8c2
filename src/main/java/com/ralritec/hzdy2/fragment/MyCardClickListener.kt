package com.ralritec.hzdy2.fragment

import android.view.View

import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.ui.mine.MyCardActivity
import com.ralritec.hzdy2.utis.AuthLoginUint

import org.jetbrains.anko.support.v4.startActivity

internal class MyCardClickListener(private val fragment: MineFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (fragment.isLogin) {
            fragment.startActivity<MyCardActivity>()
        } else {
            // A login helper already stored by another listener is reused, so this callback runs
            // only if this listener created it.
            if (fragment.authLoginUint == null) {
                fragment.context?.let {
                    fragment.authLoginUint = AuthLoginUint(it, object : AuthLoginUint.LoginListener {
                        override fun loginIn(action: Int, token: String) {
                            // This callback opens the card screen directly and does not pass the
                            // token to fragment.login.
                            fragment.startActivity<MyCardActivity>()
                        }
                    })
                }
            }
            fragment.authLoginUint!!.authLogin(fragment.requireView().findViewById(R.id.ll_card))
        }
    }
}
