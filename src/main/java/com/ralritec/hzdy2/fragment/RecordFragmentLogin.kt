/*
 * Logs in with a token on the IO dispatcher, hides the loading indicator, then either handles the
 * response or opens code login.
 */
package com.ralritec.hzdy2.fragment

import com.ralritec.hzdy2.http.isSuccess
import com.ralritec.hzdy2.ui.login.CodeLoginActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.anko.internals.AnkoInternals

/**
 * token登录,失败时跳转到验证码登录页
 *
 * @param token
 */
internal suspend fun RecordFragment.loginAndNavigate(token: String) {
    val call = withContext(Dispatchers.IO) { requestCodeLogin(token) }
    dismissLoading()
    // A null response does nothing: no handling runs and no login screen opens.
    call?.let {
        // Success alone is not enough; data must also be present.
        if (it.isSuccess() && it.data != null) {
            withContext(Dispatchers.IO) { handleCodeLogin(it) }
        } else {
            AnkoInternals.internalStartActivity(requireActivity(), CodeLoginActivity::class.java, arrayOf())
        }
    }
}
