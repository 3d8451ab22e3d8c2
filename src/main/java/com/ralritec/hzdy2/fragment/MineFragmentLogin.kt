/*
 * Exchanges a token for a login result off the main thread, saves it when the reply succeeds with
 * data, and otherwise opens the code-login screen.
 */
package com.ralritec.hzdy2.fragment

import com.ralritec.hzdy2.http.isSuccess
import com.ralritec.hzdy2.ui.login.CodeLoginActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.anko.internals.AnkoInternals

suspend fun MineFragment.loginWithToken(token: String) {
    val entity = withContext(Dispatchers.IO) { requestLogin(token) }
    dismissLoading()
    // A null reply ends the flow silently.
    if (entity != null) {
        if (entity.isSuccess() && entity.data != null) {
            withContext(Dispatchers.IO) { saveLoginResult(entity) }
        } else {
            AnkoInternals.internalStartActivity(requireActivity(), CodeLoginActivity::class.java, arrayOf())
        }
    }
}
