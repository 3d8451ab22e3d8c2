/*
 * Checks, through the Phone helper, that the agreement links of the login screens and the record
 * tab's disclaimer open web pages with the expected URL and buttons. Each test first agrees to the
 * terms with start(), then taps views by their id names. tapLink clicks a link inside styled text
 * through its span, and loadedUrl reads the last URL given to the front screen's WebView through
 * Robolectric's shadow. The phone is stopped after every test.
 */
package com.ralritec.hzdy2.ui.splash

import android.text.Spanned
import android.text.style.ClickableSpan
import android.webkit.WebView
import android.widget.TextView
import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.ui.login.CodeLoginActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import phone.Phone
import phone.start

@RunWith(RobolectricTestRunner::class)
class StaticPagesTest {
    private val phone = Phone()

    @After
    fun tearDown() = phone.stop()

    /**
     * Looks up R.id.webview in the current activity, so it only works while a page screen is in
     * front.
     */
    private fun loadedUrl() = shadowOf(phone.activity.findViewById<WebView>(R.id.webview)).lastLoadedUrl

    /** Taps the link of the agreement line that reads [title]. */
    private fun tapLink(title: String) {
        val line = phone.activity.findViewById<TextView>(R.id.user_agree)
        val text = line.text as Spanned
        // The span must cover exactly the title text, brackets included; otherwise first throws
        // NoSuchElementException.
        val span = text.getSpans(0, text.length, ClickableSpan::class.java)
            .first { text.substring(text.getSpanStart(it), text.getSpanEnd(it)) == title }
        // Calls the span's handler directly instead of tapping at screen coordinates, and waitIdle
        // then lets the activity it starts come up.
        span.onClick(line)
        phone.waitIdle()
    }

    @Test
    fun agreementLinksOfTheLoginScreensOpenTheirPagesWithABackButton() {
        phone.start().tapId("btn_login")
        tapLink("《隐私政策》")
        assertEquals(WebViewActivity::class.java, phone.activity.javaClass)
        assertEquals(listOf("返回"), phone.texts())
        assertEquals("http://203.0.113.10:8099/html/user_agreement/privacy_agreement.html", loadedUrl())

        phone.tapId("tv_back").tapId("tv_account_login")
        tapLink("《用户协议》")
        assertEquals(listOf("返回"), phone.texts())
        assertTrue(loadedUrl().endsWith("/user_agreement.html"))
    }

    @Test
    fun registrationAgreementAsksToAgreeOrDecline() {
        phone.start().tapId("btn_login").tapId("tv_registe")
        assertEquals(listOf("不同意", "同意"), phone.texts())
        phone.tapId("tv_cancel")
        assertEquals(CodeLoginActivity::class.java, phone.activity.javaClass)
    }

    @Test
    fun disclaimerOfTheRecordTabOpensAsAStaticPage() {
        phone.start().tapId("rb_record").tapId("disclaimer_text")
        assertEquals(WebStaticActivity::class.java, phone.activity.javaClass)
        assertEquals(listOf("返回", "免责声明"), phone.texts())
        assertEquals("http://127.0.0.1/html/disclaimers.html", loadedUrl())
    }
}
