/*
 * Same flow as the look-me row but with position 1: a logged-in tap opens LookActivity with that
 * position and the userID, otherwise auth login starts from the me-look row.
 */
package com.ralritec.hzdy2.fragment

import android.view.View

import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.ui.look.LookActivity
import com.ralritec.hzdy2.utis.AuthLoginUint

import org.jetbrains.anko.support.v4.startActivity

internal class MeLookClickListener(private val fragment: MineFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (fragment.isLogin) {
            fragment.startActivity<LookActivity>(
                "position" to 1,
                "userID" to fragment.userID
            )
        } else {
            // Whichever listener first needs login creates the shared helper; the callback ignores
            // its action argument.
            if (fragment.authLoginUint == null) {
                fragment.context?.let {
                    fragment.authLoginUint = AuthLoginUint(it, object : AuthLoginUint.LoginListener {
                        override fun loginIn(action: Int, token: String) {
                            fragment.login(token)
                        }
                    })
                }
            }
            fragment.authLoginUint!!.authLogin(fragment.requireView().findViewById(R.id.ll_me_look))
        }
    }
}
