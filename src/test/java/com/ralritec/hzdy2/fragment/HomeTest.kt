/*
 * Drives the home tab through the Phone harness. It covers the logged-out view, the greeting and
 * free-test count after SMS-code login, a card opening its item's meaning screen, switching the
 * priority member from either tab's member popup, and a logged-out scan being sent to login. Each
 * test uses a new Phone, and tearDown stops it.
 */
package com.ralritec.hzdy2.fragment

import com.ralritec.hzdy2.ui.home.MeaningActivity
import com.ralritec.hzdy2.ui.login.CodeLoginActivity
import com.ralritec.hzdy2.ui.main.MainActivity
import com.ralritec.hzdy2.ui.mine.AddNewUserActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import phone.Phone
import phone.loginByCode
import phone.start

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private val phone = Phone()

    @After
    fun tearDown() = phone.stop()

    @Test
    fun homeShowsTheLoginViewThenGreetsThePriorityMemberWithTheFreeCount() {
        phone.start()
        assertTrue(phone.texts().containsAll(listOf("您好，请先登录", "登录")))
        assertFalse(phone.texts().contains("切换成员"))

        phone.loginByCode()
        assertEquals(MainActivity::class.java, phone.activity.javaClass)
        val texts = phone.texts()
        // The greeting and free count come from the account's priority member after login.
        assertTrue(texts.containsAll(listOf("您好,张伟", "切换成员", "您还有2次免费检测的机会")))
        assertTrue(texts.contains("肾炎 肾病综合征 糖尿病肾病 高血压肾损害"))
        assertFalse(texts.contains("您好，请先登录"))
    }

    @Test
    fun aCardOpensTheMeaningOfItsItem() {
        phone.start().tapId("ll_ndb")
        assertEquals(MeaningActivity::class.java, phone.activity.javaClass)
        assertTrue(phone.texts().containsAll(listOf("尿蛋白", "肾炎、肾病综合征、糖尿病肾病、高血压肾损害", "肾小球、肾小管")))

        phone.tapId("iv_toolbar_back")
        assertEquals(MainActivity::class.java, phone.activity.javaClass)
    }

    @Test
    fun theUserPopupOfEitherTabMakesTheChosenMemberThePriorityOnEveryTab() {
        phone.start().loginByCode().tapId("btn_choose_user")
        // The popup lists the add entry first, then the account's three members.
        assertEquals(listOf("+ 添加成员", "张伟", "李娜", "张小宝"), phone.texts())

        phone.tapText("李娜")
        assertTrue(phone.texts().contains("您好,李娜"))
        // The record tab shows the member chosen on the home tab, so the choice holds across tabs.
        phone.tapId("rb_record")
        assertTrue(phone.texts().contains("李娜"))

        // A choice made from the record tab's popup carries back to the home greeting, which is
        // checked below.
        phone.tapId("tv_change_user").tapText("张小宝")
        assertTrue(phone.texts().contains("张小宝"))
        phone.tapId("rb_home")
        assertTrue(phone.texts().contains("您好,张小宝"))

        // The add entry in the same popup leaves the tabs for the new-member screen.
        phone.tapId("btn_choose_user").tapText("+ 添加成员")
        assertEquals(AddNewUserActivity::class.java, phone.activity.javaClass)
    }

    @Test
    fun scanTestOfALoggedOutUserOpensTheLogin() {
        phone.start().tapId("tv_scan_test2")
        assertEquals(CodeLoginActivity::class.java, phone.activity.javaClass)
        assertEquals("登录已失效，请重新登录", phone.toast())
    }
}
