/*
 * Exercises the health archives from the Mine tab: adding a member with priority, the fields a new
 * member requires, editing a female member, and moving priority and deleting with a confirmation.
 * After some changes, the back key leads to MainActivity, whose first text must name the member
 * with priority. The first test also checks that the archive screen left the EventBus when it
 * closed.
 */
package com.ralritec.hzdy2.ui.mine

import android.widget.EditText
import android.widget.RadioButton
import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.ui.main.MainActivity
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import phone.Phone

@RunWith(RobolectricTestRunner::class)
class HealthRecordTest {
    private val phone = Phone()

    @After
    fun tearDown() = phone.stopAndForget()

    /** J24 */
    @Test
    fun anAddedPriorityMemberIsListedAndShownOnTheMineTab() {
        phone.openMine().tapId("ll_health_record")
        assertTrue(phone.texts().containsAll(listOf("张伟的档案", "李娜的档案", "张小宝的档案")))

        phone.tapId("tv_toolbar_action").type("edit_name", "王小明").tapId("rb_female")
            .tapId("tv_birthday").tapText("确定")
        // Confirming the date picker as it opens shows an age of 0岁.
        assertTrue(phone.texts().contains("0岁"))
        phone.type("edit_height", "120").type("edit_weight", "25").type("edit_pwd", "8888")
            .tapId("sw_is_first").tapId("btn_save")
        assertEquals("添加成功", phone.toast())
        assertEquals(HealthRecordActivity::class.java, phone.activity.javaClass)
        // The new row is read only after scrolling the list to its last row.
        phone.scrollToEnd("rec_user_record")
        val texts = phone.texts()
        // The slice starts at the archive name and holds the name, the id and the priority mark.
        assertEquals(listOf("王小明的档案", "ID: 100202", "已优先"), texts.subList(texts.indexOf("王小明的档案"), texts.indexOf("王小明的档案") + 3))

        // The activity is kept before going back, so its EventBus registration can be checked once
        // it has closed.
        val records = phone.activity
        phone.backKey()
        assertEquals(MainActivity::class.java, phone.activity.javaClass)
        assertFalse(EventBus.getDefault().isRegistered(records))
        // The Mine tab's first text is the member that now has priority.
        assertEquals("王小明", phone.texts()[0])
    }

    @Test
    fun aNewMemberNeedsANameAndABirthday() {
        phone.openMine().tapId("ll_health_record").tapId("tv_toolbar_action").tapId("btn_save")
        assertEquals("请填写姓名！", phone.toast())
        phone.type("edit_name", "王小明").tapId("btn_save")
        assertEquals("请选择生日！", phone.toast())
        assertEquals(AddNewUserActivity::class.java, phone.activity.javaClass)
        // a lone decimal point is no height
        phone.tapId("tv_birthday").tapText("确定").type("edit_height", ".").tapId("btn_save")
        // The save still succeeds with only a point in the height field.
        assertEquals("添加成功", phone.toast())
    }

    @Test
    fun editingAFemaleMemberKeepsHerSex() {
        phone.openMine().tapId("ll_health_record").tapText("李娜的档案").type("edit_weight", "53").type("edit_height", ".")
            .tapId("btn_save")
        assertEquals("更新成功", phone.toast())

        // the archive opens again from what the server answered
        phone.tapText("李娜的档案")
        // Weight typed as 53 shows as 53.0 once the archive is reopened.
        assertTrue(phone.activity.findViewById<RadioButton>(R.id.rb_female).isChecked)
        assertEquals("53.0", phone.activity.findViewById<EditText>(R.id.edit_weight).text.toString())
    }

    @Test
    fun priorityMovesToTheChosenMemberAndADeleteIsConfirmedFirst() {
        phone.openMine().tapId("ll_health_record").tapInRow("李娜的档案", "优先显示")
        var texts = phone.texts()
        // The mark moves: the chosen member shows 已优先 and the former one shows 优先显示 again, two
        // texts after each name.
        assertEquals("已优先", texts[texts.indexOf("李娜的档案") + 2])
        assertEquals("优先显示", texts[texts.indexOf("张伟的档案") + 2])

        phone.tapInRow("张小宝的档案", "删除")
        assertTrue(phone.texts().contains("是否删除该档案？"))
        phone.tapText("取消")
        assertTrue(phone.texts().contains("张小宝的档案"))
        phone.tapInRow("张小宝的档案", "删除").tapText("删除")
        assertEquals("删除成功", phone.toast())
        texts = phone.texts()
        assertFalse(texts.contains("张小宝的档案"))

        phone.backKey()
        // After the delete, the Mine tab's first text names the member that was given priority.
        assertEquals("李娜", phone.texts()[0])
    }
}
