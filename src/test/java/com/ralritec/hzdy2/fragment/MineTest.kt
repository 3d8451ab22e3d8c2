/*
 * Covers the mine tab. It checks the priority member's name, ID and look counts, and that each
 * entry opens its screen and returns with the back key. It also checks that entries needing an
 * account send a logged-out user to code login, checks the card list, and checks that outside
 * links start ACTION_VIEW intents. openMine, backKey, tapForIntent and stopAndForget come from the
 * test package; tearDown uses stopAndForget, not stop.
 */
package com.ralritec.hzdy2.fragment

import android.Manifest
import android.content.Intent
import android.widget.ImageView
import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.ui.login.CodeLoginActivity
import com.ralritec.hzdy2.ui.mine.AboutUsActivity
import com.ralritec.hzdy2.ui.mine.AccountSafeActivity
import com.ralritec.hzdy2.ui.mine.HealthRecordActivity
import com.ralritec.hzdy2.ui.mine.MyCardActivity
import com.ralritec.hzdy2.ui.mine.MyDeviceActivity
import com.ralritec.hzdy2.ui.mine.SettingActivity
import com.ralritec.hzdy2.ui.mine.UserCenterActivity
import com.ralritec.hzdy2.ui.mine.backKey
import com.ralritec.hzdy2.ui.mine.openMine
import com.ralritec.hzdy2.ui.mine.stopAndForget
import com.ralritec.hzdy2.ui.mine.tapForIntent
import com.ralritec.hzdy2.ui.pay.OrderActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import phone.Phone
import phone.start

@RunWith(RobolectricTestRunner::class)
class MineTest {
    private val phone = Phone()

    @After
    fun tearDown() = phone.stopAndForget()

    /** J23 */
    @Test
    fun mineTabShowsThePriorityMemberAndLookCountsAndEachEntryOpensItsScreen() {
        phone.openMine()
        val texts = phone.texts()
        assertTrue(texts.containsAll(listOf("张伟", "德译ID:100101")))
        // my/seeUserCount of member 101: 101 and 201 look at each other
        val counts = texts.indexOf("我看过") - 1
        assertEquals(listOf("1人", "我看过", "1人", "看我的"), texts.subList(counts, counts + 4))
        // member 101 has no head image of its own: the avatar keeps the default picture
        assertNotNull(phone.activity.findViewById<ImageView>(R.id.img_user_icon).drawable)

        // Each pair is an entry's view id and the screen it must open. The id is the assertion
        // message, so a failure names the entry.
        for ((entry, screen) in listOf(
            "ll_order" to OrderActivity::class.java, "ll_card" to MyCardActivity::class.java,
            "ll_health_record" to HealthRecordActivity::class.java, "ll_account_safe" to AccountSafeActivity::class.java,
            "ll_setting" to SettingActivity::class.java, "img_user_icon" to UserCenterActivity::class.java
        )) {
            phone.tapId(entry)
            assertEquals(entry, screen, phone.activity.javaClass)
            // Back returns to the mine tab, so the next entry's id can be found there.
            phone.backKey()
        }
    }

    @Test
    fun entriesThatNeedAnAccountOpenTheLoginWhenLoggedOut() {
        // permissions granted, so the one-click sign-in is tried and falls back to the code login
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
        )
        // Never logs in, so the tab shows the sign-up prompt and zero counts.
        phone.start().tapId("rb_mine")
        assertTrue(phone.texts().containsAll(listOf("登录/注册", "0人")))
        phone.tapId("ll_health_record")
        assertEquals(CodeLoginActivity::class.java, phone.activity.javaClass)
    }

    /** J27 */
    @Test
    fun myCardsListTheAccountsCards() {
        phone.openMine().tapId("ll_card")
        assertEquals(MyCardActivity::class.java, phone.activity.javaClass)
        // 全部(1) counts the account's one card, shown with its number, holder and balance.
        assertTrue(phone.texts().containsAll(listOf("全部(1)", "88010001", "张伟", "余额：50.00")))
    }

    /** J31 */
    @Test
    fun aboutUsAndMyDeviceOpenAndTheMallAndBookingLinksGoToTheBrowser() {
        phone.openMine().tapId("ll_about_us")
        assertEquals(AboutUsActivity::class.java, phone.activity.javaClass)
        assertTrue(phone.texts().contains("尿液检测"))
        // The device entry is reached from the user centre, which the avatar opens, not from the
        // mine tab.
        phone.backKey().tapId("img_user_icon").tapId("ll_my_device")
        assertEquals(MyDeviceActivity::class.java, phone.activity.javaClass)
        // Two backs: from the device screen, then from the user centre, back to the mine tab.
        phone.backKey().backKey()

        for ((link, url) in listOf(
            "img_gua_hao" to "https://www.medical-service.example/guahao",
            "img_read_data" to "https://www.medical-service.example/report",
            "ll_mall" to "https://item.taobao.com/item.htm?id=627105532912"
        )) {
            // tapForIntent gives a nullable intent; !! fails the test when it gives null.
            val intent = phone.tapForIntent(link)!!
            // The link id is passed as the message, so a failure names the link.
            assertEquals(link, Intent.ACTION_VIEW, intent.action)
            assertEquals(link, url, intent.data.toString())
        }
    }
}
