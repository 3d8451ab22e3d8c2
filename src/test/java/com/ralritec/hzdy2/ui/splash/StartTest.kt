/*
 * Follows a first launch: the agreement dialog appears, and after 同意 the main tabs show. The two
 * card texts checked list the monitor items returned by the server's screening conditions, so they
 * show the cards being built from server data.
 */
package com.ralritec.hzdy2.ui.splash

import com.ralritec.hzdy2.ui.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import phone.Phone

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val phone = Phone()

    @After
    fun tearDown() = phone.stop()

    @Test
    fun firstStartAsksForTheAgreementThenShowsTheTabsWithTheServersItems() {
        phone.launch()
        assertTrue(phone.texts().contains("用户协议和隐私政策"))

        phone.tapText("同意")
        assertEquals(MainActivity::class.java, phone.activity.javaClass)
        val texts = phone.texts()
        assertTrue(texts.containsAll(listOf("首页", "记录", "我的")))
        // the cards list the monitor items that /record/screeningConditions gave
        assertTrue(texts.contains("骨质疏松 佝偻病 甲状旁腺功能异常 肾结石"))
        assertTrue(texts.contains("痛风 尿酸结石 代谢性酸中毒"))
    }
}
