/*
 * Tests the update prompt at MainActivity's start against a server whose seed claims a newer
 * version. An optional update keeps the app on cancel; a mandatory one finishes it. Each test
 * builds its own phone on its own server, so the field is nullable and tearDown stops only a phone
 * that was made.
 */
package com.ralritec.hzdy2.ui.main

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import phone.Phone
import phone.start
import stubserver.BackendServer
import java.io.File

/** The update check at MainActivity's start (the seed's own version 19 shows nothing: StartTest). */
@RunWith(RobolectricTestRunner::class)
class UpdateCheckTest {
    private var phone: Phone? = null

    @After
    fun tearDown() {
        phone?.stop()
    }

    /** The phone against a server that offers version 20. */
    private fun phoneOfferingVersion20(mandatory: Int): Phone {
        // The seed copy is rewritten by plain text replacement, so it relies on the exact spelling
        // of both fields, comma included, in stubs/server/seed.json. A mismatch leaves version 19,
        // which shows no prompt.
        val seed = File.createTempFile("seed", ".json").apply { deleteOnExit() }
        seed.writeText(File("stubs/server/seed.json").readText()
            .replace("\"appVersion\":19,", "\"appVersion\":20,")
            .replace("\"mandatoryUpdate\":0", "\"mandatoryUpdate\":$mandatory"))
        // also stores the phone in the field, so tearDown can stop it even when an assertion
        // fails.
        return Phone(BackendServer.start(0, seed.path)).also { phone = it }
    }

    @Test
    fun aNewerVersionOffersTheUpdateAndCancelKeepsTheApp() {
        val phone = phoneOfferingVersion20(0).start()
        assertEquals(listOf("温馨提示", "检查到新版本，是否更新?", "取消", "立即更新"), phone.texts())

        phone.tapText("取消")
        assertTrue(phone.texts().contains("您好，请先登录"))
        assertFalse(phone.activity.isFinishing)
    }

    @Test
    fun aForcedUpdateClosesTheAppOnCancel() {
        val phone = phoneOfferingVersion20(1).start()
        assertTrue(phone.texts().contains("检查到新版本，请更新!"))

        phone.tapText("取消")
        assertTrue(phone.activity.isFinishing)
    }
}
