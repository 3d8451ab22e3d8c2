/*
 * Checks that once the server has ended the session, the app's next request sends the user to code
 * login and wipes the stored accounts, members and token. The session is ended from outside the
 * app by posting to user/logOut with the app's own stored token through a separate OkHttpClient.
 */
package com.ralritec.hzdy2.manager

import com.ralritec.hzdy2.ui.login.CodeLoginActivity
import com.ralritec.hzdy2.ui.login.storedAccounts
import com.ralritec.hzdy2.ui.login.storedMembers
import com.ralritec.hzdy2.ui.login.storedToken
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import phone.Phone
import phone.loginByCode
import phone.start

@RunWith(RobolectricTestRunner::class)
class SessionExpiryTest {
    private val phone = Phone()

    @After
    fun tearDown() = phone.stop()

    @Test
    fun anExpiredSessionClearsTheAccountAndTokenAndOpensCodeLogin() {
        phone.start().loginByCode()
        assertEquals(1, storedAccounts().size)
        // the server ends the session, so the next call with the app's token answers 313
        val logOut = Request.Builder().url(phone.server.baseUrl() + "user/logOut").header("token", storedToken())
            .post("{}".toRequestBody()).build()
        // close() releases the response; only the server-side effect matters here.
        OkHttpClient().newCall(logOut).execute().close()

        // Opening the mine tab is the app's next action after the session ended.
        phone.tapId("rb_mine")
        assertEquals(CodeLoginActivity::class.java, phone.activity.javaClass)
        assertTrue(storedAccounts().isEmpty())
        assertTrue(storedMembers().isEmpty())
        assertEquals("", storedToken())
    }
}
