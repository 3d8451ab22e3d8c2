/*
 * Tests the record tab against a stub BackendServer. It covers the logged-out prompt, the latest
 * test's rows, scale and spoken summary, a member without tests, adding and editing the pre-test
 * state, deleting a test, and a row tip opening its meaning. Tests that need other data swap in a
 * Phone built on a seededServer whose JSON seed the lambda has changed. server.latest(id) gives a
 * pair: first is the test number, second a text shown for that test. server.test(number) gives the
 * saved state ids and remark, or null once the test is deleted.
 */
package com.ralritec.hzdy2.fragment

import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.ralritec.hzdy2.ui.home.MeaningActivity
import com.ralritec.hzdy2.ui.record.close
import com.ralritec.hzdy2.ui.record.engine
import com.ralritec.hzdy2.ui.record.latest
import com.ralritec.hzdy2.ui.record.recordFragment
import com.ralritec.hzdy2.ui.record.resultView
import com.ralritec.hzdy2.ui.record.seededServer
import com.ralritec.hzdy2.ui.record.test
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import phone.Phone
import phone.loginByCode
import phone.start
import stubserver.BackendServer

/** The Record tab: the latest test of the priority member (张伟, 101). */
@RunWith(RobolectricTestRunner::class)
class RecordFragmentTest {
    /**
     * A var, because withServer replaces it with a Phone on another server; tearDown closes
     * whichever Phone is current.
     */
    private var phone = Phone()

    @After
    fun tearDown() = phone.close()

    private fun withServer(server: BackendServer) {
        // Stops the default Phone before replacing it.
        phone.stop()
        phone = Phone(server)
    }

    @Test
    fun recordTabShowsTheLatestTestWithItsScalesStateAndSpokenSummary() {
        phone.start().tapId("rb_record")
        assertTrue(phone.texts().containsAll(listOf("登录后查看检测记录", "登录")))

        phone.tapId("rb_home").loginByCode().tapId("rb_record")
        val texts = phone.texts()
        assertTrue(texts.containsAll(listOf("张伟", phone.server.latest(101).second, "餐前,晨起空腹", "删除本次记录")))
        val items = listOf("尿钙", "尿蛋白", "尿亚硝酸盐", "尿糖", "尿胆原", "尿酸碱")
        // Filtering keeps screen order, so this also checks that the six items appear in exactly
        // this order.
        assertEquals(items, texts.filter { it in items })
        // the row's scale: the ranges of 尿钙 and the value with four decimals
        val drawn = phone.resultView(0).second
        assertTrue(drawn.containsAll(listOf("排钙减少", "排钙正常", "排钙增多")))
        // A value with four decimals, such as 2.5000, must be among the texts drawn on the scale.
        assertTrue(drawn.any { it.matches(Regex("\\d+\\.\\d{4}")) })

        // Takes the engine before speaking, so the same instance is checked after the screen is
        // left and reopened.
        val speech = phone.recordFragment.mTts.engine()
        phone.tapText("语音播报")
        assertTrue(speech.lastSpokenText.startsWith("本次检测结果：尿钙"))
        // back from another screen, the engine still speaks
        phone.tapId("tv_data_list").back()
        // Leaving the tab and coming back must not shut the engine down.
        assertFalse(speech.isShutdown)
    }

    @Test
    fun aMemberWithoutTestsSeesNoData() {
        // Keeps only tests of other members, so member 101 has none.
        withServer(seededServer { seed ->
            seed.add("tests", JsonArray().apply { seed.getAsJsonArray("tests").filter { it.asJsonObject["userId"].asInt != 101 }.forEach(::add) })
        })
        phone.start().loginByCode().tapId("rb_record")
        val texts = phone.texts()
        assertTrue(texts.containsAll(listOf("张伟", "暂无数据")))
        assertFalse(texts.contains("删除本次记录"))
    }

    @Test
    fun aStateIsAddedThenEditedAndSavedWithItsIdsJoinedByHash() {
        // the member's tests carry no pre-test state
        withServer(seededServer { seed ->
            val plan = seed.getAsJsonArray("tests").first { it.asJsonObject["userId"].asInt == 101 }.asJsonObject
            // A single empty id and an empty remark mean no state yet, so the add control is on
            // screen.
            plan.add("auxiliaryId", JsonArray().apply { add(JsonPrimitive("")) })
            plan.add("remarks", JsonArray().apply { add(JsonPrimitive("")) })
        })
        phone.start().loginByCode().tapId("rb_record")
        val number = phone.server.latest(101).first

        phone.tapId("tv_add_state")
        assertTrue(phone.texts().containsAll(listOf("检测前状态", "餐前", "餐后", "运动后", "服药后", "饮酒后", "熬夜后")))
        // Picks 餐后 with the remark 头晕; the server then stores id "2" with that remark.
        phone.tapText("餐后").type("edit_state", "头晕").tapText("确定")
        assertEquals("添加成功", phone.toast())
        assertTrue(phone.texts().contains("餐后,头晕"))
        assertEquals("2" to "头晕", phone.server.test(number))

        phone.tapId("tv_state").tapId("tv_edit")
        assertTrue(phone.texts().contains("头晕"))
        phone.tapText("运动后").tapText("确定")
        assertTrue(phone.texts().contains("餐后,运动后,头晕"))
        // Adding 运动后 saves both ids joined by #, giving 2#3, and keeps the remark.
        assertEquals("2#3" to "头晕", phone.server.test(number))
    }

    @Test
    fun editingTheStateOfATwoDigitIdKeepsThatIdAlone() {
        withServer(seededServer { seed ->
            seed.getAsJsonObject("static").getAsJsonArray("auxiliaryInfo").add(JsonParser.parseString(
                """{"id":12,"auxiliaryInfo":"午休后","createTime":"2024-01-01 00:00:00","isValid":1}"""))
            val plan = seed.getAsJsonArray("tests").first { it.asJsonObject["userId"].asInt == 101 }.asJsonObject
            plan.add("auxiliaryId", JsonArray().apply { add(JsonPrimitive("12")) })
            plan.add("remarks", JsonArray().apply { add(JsonPrimitive("")) })
        })
        phone.start().loginByCode().tapId("rb_record")
        val number = phone.server.latest(101).first
        assertTrue(phone.texts().contains("午休后"))

        // saved unchanged: 12, not 1 and 2 beside it
        phone.tapId("tv_state").tapId("tv_edit").tapText("确定")
        // Confirming unchanged must save "12" as stored.
        assertEquals("12", phone.server.test(number)!!.first)
    }

    @Test
    fun deletingAsksFirstThenShowsTheTestBefore() {
        phone.start().loginByCode().tapId("rb_record")
        val number = phone.server.latest(101).first

        phone.tapId("delete")
        assertTrue(phone.texts().contains("是否确认删除该检测记录,删除后将无法恢复"))
        phone.tapText("确定")
        assertEquals("删除成功", phone.toast())
        // The deleted test no longer exists on the server.
        assertNull(phone.server.test(number))
        // latest(101) now names the test before, and the tab shows it.
        assertTrue(phone.texts().contains(phone.server.latest(101).second))
    }

    @Test
    fun aRowsTipOpensTheMeaningOfItsItem() {
        phone.start().loginByCode().tapId("rb_record")
        // tv_edit here is in the tip opened from the 关联器官 text of a row.
        phone.tapText("关联器官").tapId("tv_edit")
        assertEquals(MeaningActivity::class.java, phone.activity.javaClass)
        assertTrue(phone.texts().contains("尿钙"))
    }
}
