/*
 * Shows the interpretation of one test result and reads it aloud. initView reads the result's
 * extras and formats the concentration, and initData loads the matching DetectionItem off the main
 * thread. getData then fills the text views from the Normal entry whose id equals testResult, and
 * starts TextToSpeech, which reads voice1 once the engine is ready. Two buttons switch reading of
 * voice and voice1 on and off, and they share one engine. The isBroadcast and isBroadcast1 flags
 * decide which icon the utterance listener animates. The engine is shut down on stop, destroy and
 * back, and speak rebuilds it when needed.
 */
package com.ralritec.hzdy2.ui.look

import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.util.Log
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.gyf.immersionbar.ImmersionBar
import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.app.AppDatabase
import com.ralritec.hzdy2.app.HZDYApplication
import com.ralritec.hzdy2.base.ScopedActivity
import com.ralritec.hzdy2.entity.DetectionItem
import com.ralritec.hzdy2.entity.Normal
import com.ralritec.hzdy2.view.AnimImageView
import com.ralritec.hzdy2.view.TouchableImageButton
import java.math.BigDecimal
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 浓度介绍
 */
class UnitInfoActivity : ScopedActivity(){

    /**
     * Database id of the detection item; its default of 1 matches the default used when the extra
     * is missing.
     */
    private var shijiId = 1
    private var concentration = ""
    private var testResult = ""
    private var textToSpeech: TextToSpeech? = null
    private var imageVoice: AnimImageView? = null
    private var imageVoice1: AnimImageView? = null
    /**
     * Playing state of the li_voice button, which reads voice and animates imageVoice.
     */
    private var isBroadcast: Boolean = false
    /**
     * Playing state of the play_read1 button, which reads voice1 and animates imageVoice1.
     */
    private var isBroadcast1: Boolean = false
    private var voice = ""
    private var voice1 = ""
    private var textColor = R.color.text_color_red

    override fun initData() {
        // getData uses shijiId and testResult, so initView must already have read them from the
        // intent.
        getData()
    }

    override fun getLayoutId(): Int = R.layout.activity_unit_info

    override fun initView() {
        shijiId = intent.getIntExtra("SHIJI_ID", 1)
        concentration = intent.getStringExtra("concentration").toString()
        testResult = intent.getStringExtra("testResult").toString()
        // Read as a color value, not a resource id, because setTextColor below takes the color
        // itself.
        textColor = intent.getIntExtra("textColor", ContextCompat.getColor(this, R.color.text_color_red))
        val tvNormal = findViewById<TextView>(R.id.tv_normal)
        tvNormal.setTextColor(textColor)
        val ivToolbarBack = findViewById<TouchableImageButton>(R.id.iv_toolbar_back)
        ivToolbarBack.setOnClickListener {
            stopSpeech()
            onBackPressed()
        }
        val back = findViewById<TextView>(R.id.back)
        back.setOnClickListener {
            stopSpeech()
            onBackPressed()
        }
        // The extra must be numeric text for BigDecimal to parse it. It is shown with four
        // decimals rounded half up, so "0.123456" shows as "0.1235" and "0.12345" as "0.1235".
        val bigDecimal = BigDecimal(concentration).setScale(4, BigDecimal.ROUND_HALF_UP)
        val concentrationView = findViewById<TextView>(R.id.tv_concentration)
        concentrationView.text = bigDecimal.toString()
        imageVoice = findViewById<AnimImageView>(R.id.image_voice)
        imageVoice?.setImageResource(R.drawable.icon_voice_send_3)
        imageVoice?.animator(isBroadcast)
        imageVoice1 = findViewById<AnimImageView>(R.id.image_voice1)
        imageVoice1?.animator(isBroadcast1)
        imageVoice1?.setImageResource(R.drawable.icon_voice_send_3)
        val liVoice = findViewById<LinearLayout>(R.id.li_voice)
        liVoice.setOnClickListener {
            broadcastSecond()
        }
        val playRead1 = findViewById<LinearLayout>(R.id.play_read1)
        playRead1.setOnClickListener {
            broadcastFirst()
        }
    }

    private fun broadcastFirst() {
        // Switches off the other button first, so that only one of the two texts counts as playing
        // at a time.
        isBroadcast = false
        imageVoice?.animator(isBroadcast)
        imageVoice?.setImageResource(R.drawable.icon_voice_send_3)
        // Each tap flips the state: the first tap starts reading and the next one stops it.
        isBroadcast1 = !isBroadcast1
        Log.i("---------------","------voice1----------${voice1}")
        if (isBroadcast1) {
            if(voice1.isNotEmpty()) {
                Log.i("---------------","---textToSpeech------------${textToSpeech == null}")
                speak(voice1)
            }else{
                Toast.makeText(this@UnitInfoActivity,"数据丢失或不支持中文朗读", Toast.LENGTH_LONG).show()
            }
        }else{
            // Stopping the engine here resets this button's icon at once rather than waiting for a
            // listener callback.
            textToSpeech?.stop()
            imageVoice1?.animator(isBroadcast1)
            imageVoice1?.setImageResource(R.drawable.icon_voice_send_3)
        }
    }

    private fun broadcastSecond() {
        isBroadcast1 = false
        imageVoice1?.animator(isBroadcast1)
        imageVoice1?.setImageResource(R.drawable.icon_voice_send_3)
        // Mirrors broadcastFirst for the second button, with the roles of the flags, icons and
        // texts swapped.
        isBroadcast = !isBroadcast
        if (isBroadcast) {
            if(voice.isNotEmpty()) {
                speak(voice)
            }else{
                Toast.makeText(this@UnitInfoActivity,"数据丢失或不支持中文朗读", Toast.LENGTH_LONG).show()
            }
        }else{
            textToSpeech?.stop()
            imageVoice?.animator(isBroadcast)
            imageVoice?.setImageResource(R.drawable.icon_voice_send_3)
        }
    }

    override fun initImmersionBar() {
        //设置共同沉浸式样式
        ImmersionBar.with(this).reset().init()
    }

    private fun getData(){
        launch {
            // The lookup runs on the IO dispatcher. If it returns null, the title, unit and normal
            // text are set to null and no Normal entry can match.
            val detectionItem: DetectionItem? = getDetectionInfo(shijiId)
            val tvToolbarTitle = findViewById<TextView>(R.id.tv_toolbar_title)
            tvToolbarTitle.text = detectionItem?.detectionName

            val tvUnit = findViewById<TextView>(R.id.tv_unit)
            tvUnit.text = detectionItem?.unit
            val normalList:ArrayList<Normal>? = detectionItem?.normal
            // testResult must be integer text. It picks the Normal entry with the same id, and
            // only the first match is used.
            val resultId = testResult.toInt()
            var normalItem: Normal? = null
            if(normalList != null){
                for (i in normalList.indices){
                    if(resultId == normalList[i].id){
                        normalItem = normalList[i]
                        break
                    }
                }
            }

            if(normalItem != null) {
                //开启朗读
                voice1 = normalItem.beCareful ?: ""
                voice = normalItem.voice

                val tvJibin = findViewById<TextView>(R.id.tv_jibin)
                // Stored text marks tabs and breaks with "#t" and "#n". For example, "#tA#nB"
                // becomes four tabs, then A, a newline, then B.
                tvJibin.text = normalItem.body?.replace("#t", "\t\t\t\t")?.replace("#n", "\n")

                val tvJiegou = findViewById<TextView>(R.id.tv_jiegou)
                tvJiegou.text = normalItem.boddhismDoubt?.replace("#t", "\t\t\t\t")?.replace(
                    "#n",
                    "\n"
                )

                val tvYiyi = findViewById<TextView>(R.id.tv_yiyi)
                tvYiyi.text = normalItem.beCareful?.replace("#t", "\t\t\t\t")?.replace("#n", "\n")

                // The isNormal flag only chooses the heading above the third text block.
                if (normalItem.isNormal == "1") {
                    val tvTitle3 = findViewById<TextView>(R.id.tv_title_3)
                    tvTitle3.text = "注意"
                } else {
                    val tvTitle3 = findViewById<TextView>(R.id.tv_title_3)
                    tvTitle3.text = "非病理性数值异常"
                }
                isBroadcast = false
                imageVoice?.animator(isBroadcast)
                imageVoice?.setImageResource(R.drawable.icon_voice_send_3)
                // isBroadcast1 starts out false, so this marks the first button as playing. The
                // automatic reading of voice1 then animates imageVoice1 and can be stopped with
                // that button.
                isBroadcast1 = !isBroadcast1
                // Builds the engine, which speaks voice1 in its init callback when the Chinese
                // locale is available.
                initTextToSpeech(voice1)
            }

            val tvNormal = findViewById<TextView>(R.id.tv_normal)
            tvNormal.text = detectionItem?.relevanceStructure
        }
    }

    private suspend fun getDetectionInfo(id:Int): DetectionItem?{
        // Keeps the database query off the calling thread.
        return withContext(Dispatchers.IO){
            AppDatabase.getDatabase(applicationContext)
                .detectionDao().getDetectionItem(id)
        }
    }

    override fun onStop() {
        super.onStop()
        textToSpeech?.stop()
        // The engine is released whenever the screen stops. A later tap goes through speak, finds
        // it null and builds a new one.
        textToSpeech?.shutdown()
        textToSpeech = null
    }

    override fun onDestroy() {
        super.onDestroy()
        stopSpeech()
    }

    private fun stopSpeech(){
        // Guarded so that the back buttons and onDestroy can call this repeatedly, including after
        // onStop has already cleared the engine.
        if (textToSpeech != null) {
            textToSpeech?.stop()
            textToSpeech?.shutdown()
            textToSpeech = null
        }
    }

    //初始化tts
    private fun initTextToSpeech(text:String) {
        // Only one engine is built. When the engine already exists, this call just reattaches the
        // listener and does not speak text.
        if (textToSpeech == null) {
            textToSpeech = TextToSpeech(HZDYApplication.instance,
                TextToSpeech.OnInitListener { status ->
                    if (status == TextToSpeech.SUCCESS) {
                        textToSpeech!!.setSpeechRate(1.0f)
                        Log.e("TalonChineseToSpeech", "tts初始化成功")
                        //支持中文
                        val language = textToSpeech!!.setLanguage(Locale.CHINA)
                        if (language == TextToSpeech.LANG_MISSING_DATA
                            || language == TextToSpeech.LANG_NOT_SUPPORTED
                        ) {
                            Log.e("TalonChineseToSpeech", "不支持朗读功能")
                            Toast.makeText(
                                HZDYApplication.instance, "不支持朗读功能",
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            Log.e("TalonChineseToSpeech", "支持朗读功能")
                            //支持中文，调用朗读
                            if (text.isNotEmpty()){
                                speak(text)
                            }
                        }
                    } else {
                        Toast.makeText(
                            HZDYApplication.instance, "tts初始化失败",
                            Toast.LENGTH_SHORT
                        ).show()
                        Log.e("TalonChineseToSpeech", "tts初始化失败")
                    }
                })
        }
        //对单个文本合成进行监听
        textToSpeech?.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
            // The engine calls these on its own thread: the views and flags are handled on the UI
            // thread.
            //文本合成开始
            override fun onStart(utteranceId: String) = runOnUiThread {
                // isBroadcast true means the li_voice button started this utterance. Otherwise the
                // play_read1 icon is animated, which includes the automatic reading after loading.
                if (isBroadcast) {
                    imageVoice?.setImageResource(R.drawable.voice_anim)
                    imageVoice?.animator(isBroadcast)
                }else{
                    imageVoice1?.setImageResource(R.drawable.voice_anim)
                    imageVoice1?.animator(isBroadcast1)
                }
            }

            //文本合成完成
            override fun onDone(utteranceId: String) = runOnUiThread {
                // Both flags are cleared whenever an utterance ends, so the next tap on either
                // button starts reading again.
                isBroadcast = false
                imageVoice?.animator(isBroadcast)
                imageVoice?.setImageResource(R.drawable.icon_voice_send_3)
                isBroadcast1 = false
                imageVoice1?.animator(isBroadcast1)
                imageVoice1?.setImageResource(R.drawable.icon_voice_send_3)
            }

            //文本合成错误
            override fun onError(utteranceId: String) = runOnUiThread {
                // Same reset as onDone, so a failed utterance does not leave an icon animating.
                isBroadcast = false
                imageVoice?.animator(isBroadcast)
                imageVoice?.setImageResource(R.drawable.icon_voice_send_3)
                isBroadcast1 = false
                imageVoice1?.animator(isBroadcast1)
                imageVoice1?.setImageResource(R.drawable.icon_voice_send_3)
            }
        })
    }

    /*
     * 合成文本朗读
     */
    fun speak(text: String) {
        // Empty text is ignored. Without an engine, the text is handed to initTextToSpeech and
        // spoken once the engine is ready.
        if (text.isNotEmpty()) {
            if (textToSpeech == null) {
                initTextToSpeech(text)
            } else {
                // QUEUE_FLUSH cuts off whatever is being read. The hash-based utterance id is what
                // the listener's onStart, onDone and onError callbacks report.
                textToSpeech!!.speak(text, TextToSpeech.QUEUE_FLUSH, null, "" + text.hashCode())
            }
        }
    }
}
