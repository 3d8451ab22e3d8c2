/*
 * Drives the address screens from the user center. Each user-center row opens its own activity.
 * The address list sets a default, edits, and deletes after a confirmation. A new address shows
 * the chosen area. Rows are found by their name text and acted on with tapInRow, and positions
 * within a row are read as offsets in the screen's text list.
 */
package com.ralritec.hzdy2.ui.mine

import com.ralritec.hzdy2.ui.pay.OrderActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import phone.Phone

@RunWith(RobolectricTestRunner::class)
class AddressTest {
    private val phone = Phone()

    @After
    fun tearDown() = phone.stopAndForget()

    /** J26 */
    @Test
    fun userCenterRowsOpenTheirOwnScreens() {
        phone.openMine().tapId("img_user_icon")
        for ((row, screen) in listOf(
            "ll_health_record" to HealthRecordActivity::class.java, "ll_my_device" to MyDeviceActivity::class.java,
            "ll_my_order" to OrderActivity::class.java, "ll_address_manage" to AddressManageActivity::class.java,
            "ll_setting" to SettingActivity::class.java
        )) {
            phone.tapId(row)
            // The row id is the assertion message, so a failure names the row. backKey returns to
            // the user center before the next row is tapped.
            assertEquals(row, screen, phone.activity.javaClass)
            phone.backKey()
        }
    }

    @Test
    fun anAddressBecomesTheDefaultIsEditedAndIsDeletedAfterConfirming() {
        phone.openMine().tapId("img_user_icon").tapId("ll_address_manage").tapInRow("张2", "设为默认")
        var texts = phone.texts()
        // The default label is three texts after the row's name in screen order, so this offset
        // depends on the row's layout.
        assertEquals("默认地址", texts[texts.indexOf("张2") + 3])
        assertEquals("设为默认", texts[texts.indexOf("张1") + 3])

        phone.tapInRow("张1", "编辑")
        assertEquals(AddNewAddressActivity::class.java, phone.activity.javaClass)
        phone.backKey().tapInRow("张1", "删除")
        assertTrue(phone.texts().contains("确定要删除该地址吗？"))
        phone.tapText("取消")
        assertTrue(phone.texts().contains("张1"))
        // The confirm dialog's button also reads 删除, so the second tap hits the dialog, not
        // another row.
        phone.tapInRow("张1", "删除").tapText("删除")
        texts = phone.texts()
        assertFalse(texts.contains("张1"))
        // The remaining row still holds the default after the other one is deleted.
        assertEquals("默认地址", texts[texts.indexOf("张2") + 3])
    }

    @Test
    fun aNewAddressShowsTheChosenArea() {
        phone.openMine().tapId("img_user_icon").tapId("ll_address_manage").tapText("添加新地址").tapId("tv_selected_area")
        assertTrue(phone.texts().containsAll(listOf("浙江省杭州市下城区", "北京市朝阳区", "取消")))
        phone.tapText("上海市浦东新区")
        assertEquals(listOf("新增地址", "所在地区", "上海市浦东新区"), phone.texts())
    }
}
