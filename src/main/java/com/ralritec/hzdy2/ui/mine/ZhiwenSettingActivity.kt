/*
 * Lets the user turn fingerprint login on or off with a switch whose state is kept as a boolean
 * flag. When the user toggles the switch by hand, the screen first checks that the device can use
 * fingerprints, then shows a dialog and starts a sensor session. Only a successful scan writes the
 * new value, while an error puts the switch back. The cancel field holds the current session's
 * CancellationSignal, and the dialog's cancel button and onDestroy both call cancel on it.
 */
package com.ralritec.hzdy2.ui.mine

import android.app.KeyguardManager
import android.content.Context
import android.hardware.fingerprint.FingerprintManager
import android.os.Build
import android.view.View
import android.widget.Switch
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import androidx.core.os.CancellationSignal
import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.base.BaseActivity
import com.ralritec.hzdy2.util.SpUtilKotlin
import com.ralritec.hzdy2.view.dialog.AlertDialog
import org.jetbrains.anko.info

class ZhiwenSettingActivity : BaseActivity() {
    private var fingerDialog: AlertDialog?=null
    /**
     * Reads and writes of this property go through SpUtilKotlin under the key ZHIWEN_LOGIN, with
     * false as the default.
     */
    private var isEnableZhiwenLogin by SpUtilKotlin("ZHIWEN_LOGIN",false)

    override fun getLayoutId() = R.layout.activity_zhiwen_setting

    override fun initView() {
        // The listener is cleared before the saved state is applied, so restoring isChecked cannot
        // run the toggle logic.
        findViewById<Switch>(R.id.sw).setOnCheckedChangeListener(null)
        findViewById<Switch>(R.id.sw).isChecked=isEnableZhiwenLogin
        findViewById<Switch>(R.id.sw).setOnCheckedChangeListener { buttonView, isChecked ->
            if (!buttonView.isPressed) {
                //非手动操作
                return@setOnCheckedChangeListener
            }
            // If supportFingerprint fails, a toast is shown and the stored flag keeps its old
            // value.
            if (isChecked) {
                //打开指纹
                if (supportFingerprint(this@ZhiwenSettingActivity)) {
                    showFingerDialog(true)
                }
            } else {
                if (supportFingerprint(this@ZhiwenSettingActivity)) {
                    showFingerDialog(false)
                }
            }

        }

    }
    private var cancel: CancellationSignal? = null

    private fun showFingerDialog(state: Boolean) {
        // The dialog is built once and then reused. Its cancel button stops whichever session is
        // stored in cancel at the time of the tap.
        if (fingerDialog == null) {
            fingerDialog = AlertDialog(this).builder()
                    .setCancelable(false)
                    .setTitleImg(R.mipmap.icon_finger)
                    .setTitle("“示例应用”的触控ID")
                    .setMsg("通过Home键验证已有手机指纹")
                    .setNegativeButton("取消", object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            cancel?.cancel()
                        }

                    })
        }
        // The text is reset because a failed scan in an earlier session may have replaced it with
        // the retry message.
        fingerDialog?.setMsg("通过Home键验证已有手机指纹")
        fingerDialog?.show()
        fingerPrintClick(state)
    }


    override fun initData() {
    }

    //判断指纹是否可用
    private fun supportFingerprint(context: Context): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            showToast("您的系统版本过低，不支持指纹功能")
            return false
        } else {
            val keyguardManager = context.getSystemService(KeyguardManager::class.java)
            val fingerprintManagerCompat = FingerprintManagerCompat.from(context)
            if (!fingerprintManagerCompat.isHardwareDetected) {
                showToast("您的手机不支持指纹功能")
                return false
            } else if (!keyguardManager.isKeyguardSecure) {
                showToast("您还未设置锁屏，请先设置锁屏并添加一个指纹")
                return false
            } else if (!fingerprintManagerCompat.hasEnrolledFingerprints()) {
                showToast("您至少需要在系统设置中添加一个指纹")
                return false
            }
        }
        return true
    }

    private fun fingerPrintClick(enable: Boolean) {

        val fingerprintManagerCompat = FingerprintManagerCompat.from(this)

        // A new signal is made for each session because a cancelled CancellationSignal stays
        // cancelled. It is kept in the field so that the dialog button and onDestroy can stop this
        // session.
        cancel = CancellationSignal()

        //指纹识别回调
        fingerprintManagerCompat.authenticate(null, 0, cancel, object : FingerprintManagerCompat.AuthenticationCallback() {
            override fun onAuthenticationHelp(helpMsgId: Int, helpString: CharSequence?) {
                super.onAuthenticationHelp(helpMsgId, helpString)

                info { "onAuthenticationHelp" + helpMsgId + helpString }
            }

            // This also runs when the session is cancelled from the dialog. The switch goes back
            // to the opposite of the request, so enable = true leaves it unchecked. That
            // programmatic change is ignored by the isPressed check. Only a lockout also dismisses
            // the dialog.
            override fun onAuthenticationError(errMsgId: Int, errString: CharSequence?) {
                super.onAuthenticationError(errMsgId, errString)
                info("onAuthenticationError" + errString + errMsgId)
                if (errMsgId == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) {
                    showToast("尝试次数过多，请稍后重试")
                    fingerDialog?.dismiss()
                }
                findViewById<Switch>(R.id.sw).isChecked=!enable

            }

            override fun onAuthenticationSucceeded(result: FingerprintManagerCompat.AuthenticationResult?) {
                super.onAuthenticationSucceeded(result)
                info { "onAuthenticationSucceeded" + result }
                fingerLoginSuccess(enable)
            }

            // A non-matching scan does not end the session, so only the dialog message changes and
            // the sensor keeps listening.
            override fun onAuthenticationFailed() {
                super.onAuthenticationFailed()
                fingerDialog?.setMsg("指纹验证失败，请重试！")
                info { "onAuthenticationFailed" }
            }

        }, null)

    }

    /**
     * This is the only place the flag is written. It takes the value the user toggled to.
     */
    private fun fingerLoginSuccess(enable: Boolean) {
        fingerDialog?.setMsg("验证成功！")
        fingerDialog?.dismiss()
        isEnableZhiwenLogin=enable
    }

    override fun onDestroy() {
        // stops the sensor's session, which would otherwise keep listening for this screen
        cancel?.cancel()
        super.onDestroy()
    }
}
