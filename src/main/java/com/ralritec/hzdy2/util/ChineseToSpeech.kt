/*
 * Wraps TextToSpeech with the Chinese locale. The engine starts asynchronously, and onInit sets
 * ready. speak before ready only stores the text, and onInit then speaks the stored text, so the
 * latest one passed before init is read aloud.
 */
package com.ralritec.hzdy2.util

import android.speech.tts.TextToSpeech
import com.ralritec.hzdy2.app.HZDYApplication
import java.util.Locale

/**
 * 中文朗读，基于系统 TextToSpeech；text 不为空时初始化后即朗读
 */
class ChineseToSpeech(private var text: String) : TextToSpeech.OnInitListener {
    private var ready = false
    private val tts = TextToSpeech(HZDYApplication.instance, this)

    override fun onInit(status: Int) {
        if (status != TextToSpeech.SUCCESS) return
        val result = tts.setLanguage(Locale.CHINA)
        // Missing voice data or an unsupported language leaves ready false, and speak stays
        // silent.
        ready = result != TextToSpeech.LANG_MISSING_DATA && result != TextToSpeech.LANG_NOT_SUPPORTED
        if (text.isNotEmpty()) speak(text)
    }

    fun speak(text: String) {
        this.text = text
        // QUEUE_FLUSH drops whatever is currently being spoken.
        if (ready) tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "hzdy")
    }

    fun stop() {
        tts.stop()
    }

    /**
     * After shutdown this instance cannot speak again.
     */
    fun destroy() {
        tts.stop()
        tts.shutdown()
    }
}
