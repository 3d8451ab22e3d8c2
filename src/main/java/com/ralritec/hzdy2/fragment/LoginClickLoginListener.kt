/*
 * Login callback for the home login button: passes the token to HomeFragment.login and ignores
 * action.
 */
package com.ralritec.hzdy2.fragment

import com.ralritec.hzdy2.utis.AuthLoginUint

/**处理登录 */
class LoginClickLoginListener(private val fragment: HomeFragment): AuthLoginUint.LoginListener{
    override fun loginIn(action: Int, token: String) {
        fragment.login(token)
    }

}
