/*
 * Exercises both directions of the look relation from the Mine tab. In the list of people the user
 * looks at, a row opens their records and delete removes them. In the list of people who look at
 * the user, an id adds one and a confirmed revoke removes one. mineCounts reads the Mine tab's two
 * counters before and after, proving they follow these changes.
 */
package com.ralritec.hzdy2.ui.look

import android.widget.TextView
import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.ui.main.MainActivity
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
class LookTest {
    private val phone = Phone()

    @After
    fun tearDown() = phone.stop()

    /** The back key on the top screen itself. */
    private fun Phone.leave(): Phone = apply { activity.onBackPressed() }.waitIdle()

    /**
     * Reads the two counter views in a fixed order, the looked-at count first, so one list
     * comparison checks both.
     */
    private fun mineCounts() = listOf(R.id.tv_me_look, R.id.tv_look_me).map { phone.activity.findViewById<TextView>(it).text.toString() }

    @Test
    fun mineLooksBothWaysAddsByNumberRevokesAndItsCountsFollow() {
        phone.start().loginByCode().tapId("rb_mine")
        assertEquals(listOf("1人", "1人"), mineCounts())

        // 我看过: whom I look at; a row opens their records, delete stops looking
        phone.tapId("ll_me_look")
        assertEquals(LookActivity::class.java, phone.activity.javaClass)
        assertTrue(phone.texts().contains("王芳"))
        phone.tapText("王芳")
        assertEquals(LookRecordActivity::class.java, phone.activity.javaClass)
        phone.leave().tapId("tv_delete")
        assertEquals("删除成功", phone.toast())
        assertFalse(phone.texts().contains("王芳"))

        // 看我的: who looks at me; add by user number (empty asks for one), revoke after asking
        phone.tapId("rb_look_me")
        assertTrue(phone.texts().contains("王芳"))
        // An empty id only raises a prompt and leaves the dialog open, so the next type lands in
        // its edit_name field.
        phone.tapId("tv_add").tapText("确定")
        assertEquals("请输入对方德译ID", phone.toast())
        phone.type("edit_name", "100102").tapText("确定")
        assertEquals("添加成功", phone.toast())
        assertTrue(phone.texts().containsAll(listOf("王芳", "李娜")))
        phone.tapId("tv_delete_look")
        assertTrue(phone.texts().contains("是否不给他看？"))
        phone.tapText("确定")
        assertEquals("操作成功", phone.toast())
        assertFalse(phone.texts().contains("王芳"))

        phone.leave()
        assertEquals(MainActivity::class.java, phone.activity.javaClass)
        // The first count drops from 1人 to 0人 after the delete. The second stays 1人, since one
        // person was added and one revoked.
        assertEquals(listOf("0人", "1人"), mineCounts())
    }
}
