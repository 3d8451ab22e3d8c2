/*
 * Opens the value-meaning screen from the first result box on the Record tab. It checks the item
 * name, unit and organ text, and a value with four decimals. It also checks that the voice button
 * speaks text starting with the item's name. tearDown uses close from the record steps instead of
 * stop.
 */
package com.ralritec.hzdy2.ui.look

import com.ralritec.hzdy2.ui.record.close
import com.ralritec.hzdy2.ui.record.tapResultBox
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech
import phone.Phone
import phone.loginByCode
import phone.start

/** The meaning of a value: the result box of a row's scale on the Record tab. */
@RunWith(RobolectricTestRunner::class)
class UnitInfoActivityTest {
    private val phone = Phone()

    @After
    fun tearDown() = phone.close()

    @Test
    fun aResultBoxOpensTheMeaningOfItsValueAndSpeaksIt() {
        phone.start().loginByCode().tapId("rb_record").tapResultBox(0)
        assertEquals(UnitInfoActivity::class.java, phone.activity.javaClass)
        val texts = phone.texts()
        // The list itself is the failure message, so a miss shows every text on screen.
        assertTrue(texts.toString(), texts.containsAll(listOf("尿钙", "mmol/L", "骨骼、肾脏、甲状旁腺")))
        assertTrue(texts.any { it.matches(Regex("\\d+\\.\\d{4}")) })

        phone.tapId("li_voice")
        // Robolectric's TextToSpeech shadow keeps the last spoken text, read here from the latest
        // instance.
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).lastSpokenText.startsWith("尿钙"))
    }
}
