/*
 * Opens the health record screen when the fragment reports a login, and otherwise starts a login
 * whose token goes to the fragment's login. It shares the fragment's authLoginUint field with the
 * account safety listener, so whichever row is tapped first creates the instance and the other
 * reuses it.
 */
package com.ralritec.hzdy2.fragment

import android.view.View
import android.widget.LinearLayout
import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.ui.mine.HealthRecordActivity
import com.ralritec.hzdy2.utis.AuthLoginUint
import org.jetbrains.anko.startActivity

internal class HealthRecordClickListener(
    private val fragment: MineFragment
) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (fragment.isLogin) {
            fragment.requireActivity().startActivity<HealthRecordActivity>()
        } else {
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
            // The health record row from the fragment's view is passed to authLogin.
            fragment.authLoginUint!!.authLogin(
                fragment.view!!.findViewById<LinearLayout>(
                    R.id.ll_health_record
                )
            )
        }
    }
}
