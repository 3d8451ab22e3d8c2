/*
 * Starts the authorized login for whichever of three tabs owns this listener, branching on the
 * fragment's runtime type. The private constructor and the three typed ones restrict the fragment
 * to HomeFragment, MineFragment or RecordFragment, so the when covers every possible case. Each
 * branch ends in fragment.login(token) once login succeeds.
 */
package com.ralritec.hzdy2.fragment

import android.view.View
import android.widget.TextView
import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.base.ScopedFragment
import com.ralritec.hzdy2.utis.AuthLoginUint

/**
 * The login button of the Home, Mine and Record tabs; each tab keeps its own branch in onClick.
 */
class LoginClickListener private constructor(private val fragment: ScopedFragment) : View.OnClickListener {

    constructor(fragment: HomeFragment) : this(fragment as ScopedFragment)

    internal constructor(fragment: MineFragment) : this(fragment as ScopedFragment)

    constructor(fragment: RecordFragment) : this(fragment as ScopedFragment)

    override fun onClick(v: View?) {
        when (fragment) {
            is HomeFragment -> {
                // ScanClickListener also fills HomeFragment's authLoginUint, and whichever click
                // comes first creates it. Both listeners call login(token), so the result is the
                // same. A fragment without a context leaves it null, and the !! below throws.
                if (fragment.authLoginUint == null) fragment.authLoginUint =
                    fragment.context?.let { AuthLoginUint(it, LoginClickLoginListener(
                        fragment
                    )
                    ) }
                fragment.authLoginUint!!.authLogin(fragment.requireView().findViewById<TextView>(R.id.btn_login))
            }
            is MineFragment -> {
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
            is RecordFragment -> {
                // Unlike the other tabs, a new AuthLoginUint is built on every click and never
                // stored. It needs an attached fragment for context!! and view!!.
                val authLoginUint=AuthLoginUint(fragment.context!!,object :AuthLoginUint.LoginListener{
                    override fun loginIn(action: Int, token: String) {
                        fragment.login(token)
                    }
                })
                authLoginUint.authLogin(fragment.view!!.findViewById<TextView>(R.id.btn_login))
            }
        }
    }
}
