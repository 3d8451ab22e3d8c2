/*
 * Runs a one-tap phone-number login through the JVerification SDK and falls back to code or card
 * login screens. The constructor treats the context as an Activity, initialises the SDK, requests
 * storage and phone permissions and hooks activity lifecycle events. authLogin checks the
 * permission state, shows a loading dialog, installs the portrait and landscape UI configs built
 * by the two getters, then calls loginAuth. The SDK result is moved to the UI thread and routed:
 * 6000 hands the token to the listener, 6002 only logs, and any other code opens
 * CodeLoginActivity. mHasPermission is set asynchronously by the permission callback, so a tap
 * before the grant takes the fallback path.
 */
package com.ralritec.hzdy2.utis

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback
import cn.jiguang.verifysdk.api.JVerifyUIConfig
import cn.jiguang.verifysdk.api.VerifyListener
import com.blankj.utilcode.constant.PermissionConstants
import com.blankj.utilcode.util.PermissionUtils

import com.ralritec.hzdy2.ui.login.CodeLoginActivity
import com.ralritec.hzdy2.ui.login.IcCardActivity
import com.ralritec.hzdy2.util.SpUtilKotlin
import com.ralritec.hzdy2.view.dialog.AuthLoadingDialog

/**
 * The context must be an Activity or construction throws ClassCastException; the listener receives
 * only successful logins.
 */
class AuthLoginUint(val context: Context, val listener: LoginListener) {
    /**
     * Created on the first showLoading and reused for later logins.
     */
    private var mLoadingDialog: AuthLoadingDialog? = null
    private var winWidth = 0//当前窗口的宽度
    private var winHeight = 0//当前窗口的高度
    val activity: Activity
    /**
     * Written only by the permission callbacks in initPermission, so it stays false until that
     * request reports a grant.
     */
    private var mHasPermission = false
    /**
     * Reread from preferences at the start of every authLogin.
     */
    private var isPermission = false

    interface LoginListener {
        /**
         * action carries the SDK result code, which this class only ever passes as 6000.
         */
        fun loginIn(action: Int, token: String)
    }

    init {
        // The Activity is needed for runOnUiThread and for reaching the Application in
        // dialogCancel.
        activity = context as Activity
        JVerificationInterface.setDebugMode(true)
        JVerificationInterface.init(context)
        // The permission request starts at construction, so the grant can arrive before the user
        // first taps login.
        initPermission()
        dialogCancel()
    }

    /**
     * v is disabled for the whole SDK call and re-enabled in its callback, so repeated taps cannot
     * start a second request.
     */
    fun authLogin(v: View) {
        // initPermission writes true under this same key before each request; when it reads true,
        // a user without permission is sent to CodeLoginActivity instead of being asked again.
        isPermission = SpUtilKotlin.getValue("KEY_IS_PERMISSION", false)
        if (!mHasPermission) { // 如果没有授权权限
            if (isPermission) {
                context.startActivity(Intent(context, CodeLoginActivity::class.java))
            } else {
                initPermission()
            }
            // Without permission nothing below runs: no loading dialog and no SDK call.
            return
        }
        v.isEnabled = false
        // Closed either by the SDK callback or earlier by the lifecycle hook in dialogCancel, when
        // the SDK's own login screen starts.
        showLoading()
        //设置登录界面
        JVerificationInterface.setCustomUIWithConfig(
            fullScreenPortraitConfig,
            fullScreenLandscapeConfig
        )
        //免密登录
        JVerificationInterface.loginAuth(context, true, VerifyListener { code, token, operator ->
            Log.e(
                "-------",
                "-------onResult: code=$code,operator=$operator"
            )
            activity.runOnUiThread { //请注意，接口返回在子线程，如果需要执行UI操作，请切换主线程
                // Dismissing and re-enabling happen for every result code, before branching on it.
                dismissLoading()
                v.isEnabled = true
                // Only this code passes the token on, through toSuccessActivity to the listener.
                if (code == 6000) { //验证成功
                    toSuccessActivity(6000, token)
                    Log.e("-------", "onResult: loginSuccess")
                } else if (code == 6002) { //取消登录

                    // The user cancelled; nothing else is done and the current screen stays.
                    Log.e(
                        "-------",
                        "onResult: loginError---code=$code-------operator=$operator"
                    )
                    // code: 6002 用户取消登录
                } else { //登录失败
                    Log.e("-------", "onResult: loginError")

                    // Any other code, e.g. 7000, lands here and opens the code login screen.
                    toFailedActivity(code, token)
                }
            }
        })
    }

    /**
     * 获取竖屏配置
     * @return
     */
    private val fullScreenPortraitConfig: JVerifyUIConfig
        /**
         * Builds a fresh config and fresh TextViews on every access. Portrait layout runs
         * top-down: logo at 103, number at 190, login button at 255, then two text links at 350
         * and 395 dp.
         */
        private get() {
            val uiConfigBuilder = JVerifyUIConfig.Builder()
            uiConfigBuilder.setSloganTextColor(0xFFD0D0D9.toInt())
            // Evaluates to 103.
            uiConfigBuilder.setLogoOffsetY(100 + 3)
            uiConfigBuilder.setNumFieldOffsetY(190)
            uiConfigBuilder.setPrivacyState(true) //底部check box 是否被默认选中
            uiConfigBuilder.setLogoImgPath("icon_logo") //登陆界面logo的图片名数组 name为application下的drawable包下的图片名称
            uiConfigBuilder.setNavTransparent(true) //导航是否透明
            uiConfigBuilder.setNavReturnImgPath("btn_back") //导航返回按钮的图片路径l
            uiConfigBuilder.setCheckedImgPath(null) //check box被选中的图片路径
            uiConfigBuilder.setNumberColor(0xFF222328.toInt()) //number字体颜色
            uiConfigBuilder.setLogBtnImgPath("selector_btn_normal") //登陆按钮图片路径
            uiConfigBuilder.setLogBtnTextColor(0xFFFFFFFF.toInt()) //登陆按钮文字颜色
            uiConfigBuilder.setLogBtnText("一键登录") //登录按钮文字
            uiConfigBuilder.setLogBtnOffsetY(255)
            uiConfigBuilder.setLogBtnWidth(300)
            uiConfigBuilder.setLogBtnHeight(45)
            uiConfigBuilder.setAppPrivacyColor(0xFFBBBCC5.toInt(), 0xFF8998FF.toInt()) //隐私条款的颜色
            uiConfigBuilder.setPrivacyText(
                "登录即默认同意《德译用户协议》、《隐私政策》、《", "", "",
                "》并授权德译APP获取本机号码"
            )
            // With setPrivacyState(true) above, the box stays checked and cannot be seen or
            // changed.
            uiConfigBuilder.setPrivacyCheckboxHidden(true) //隐藏 check box
            uiConfigBuilder.setPrivacyTextCenterGravity(true) //字体居中
            uiConfigBuilder.setPrivacyTextSize(12)

            //自定义button
            val otherNumberParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // The margin is converted to pixels; at density 2.0, 350 dp gives 350*2+0.5 = 700.5,
            // truncated to 700 px below the top.
            otherNumberParams.setMargins(0, dp2Pix(context, 350f), 0, 0)
            otherNumberParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE)
            otherNumberParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
            val otherNumberView = TextView(context)
            otherNumberView.text = "非本机号码登录"
            otherNumberView.layoutParams = otherNumberParams
            // A tap starts CodeLoginActivity from the context the SDK supplies, not the helper's
            // own context.
            uiConfigBuilder.addCustomView(
                otherNumberView,
                false,
                JVerifyUIClickCallback { clickContext, _ ->
                    clickContext.startActivity(
                        Intent(
                            clickContext,
                            CodeLoginActivity::class.java
                        )
                    )
                })



            val cardLoginParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // 45 dp lower than the first link, so this link sits directly under it.
            cardLoginParams.setMargins(0, dp2Pix(context, 395f), 0, 0)
            cardLoginParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE)
            cardLoginParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
            val cardLoginView = TextView(context)
            cardLoginView.text = "卡号码登录"
            cardLoginView.layoutParams = cardLoginParams
            // A tap starts IcCardActivity for card login.
            uiConfigBuilder.addCustomView(
                cardLoginView,
                false,
                JVerifyUIClickCallback { clickContext, _ ->
                    clickContext.startActivity(
                        Intent(
                            clickContext,
                            IcCardActivity::class.java
                        )
                    )
                })

            return uiConfigBuilder.build()
        }

    /**
     * 设置横屏设置可以与竖屏设置不同
     * @return
     */
    private val fullScreenLandscapeConfig: JVerifyUIConfig
        /**
         * Landscape variant: status bar hidden, rows packed higher (logo 20, number 110, slogan
         * 145, button 175), and the other-number link moved into the navigation bar.
         */
        private get() {
            val uiConfigBuilder = JVerifyUIConfig.Builder()
            uiConfigBuilder.setStatusBarHidden(true)
            uiConfigBuilder.setSloganTextColor(0xFFD0D0D9.toInt())
            uiConfigBuilder.setSloganOffsetY(145)
            uiConfigBuilder.setLogoOffsetY(20)
            uiConfigBuilder.setNumFieldOffsetY(110)
            uiConfigBuilder.setPrivacyState(true) //底部check box 是否被默认选中
            uiConfigBuilder.setLogoImgPath("icon_logo") //登陆界面logo的图片名数组 name为application下的drawable包下的图片名称
            uiConfigBuilder.setNavTransparent(true) //导航是否透明
            uiConfigBuilder.setNavReturnImgPath("btn_back") //导航返回按钮的图片路径l
            uiConfigBuilder.setCheckedImgPath("cb_chosen") //check box被选中的图片路径
            uiConfigBuilder.setUncheckedImgPath("cb_unchosen") //check box未被选中的图片路径
            uiConfigBuilder.setNumberColor(0xFF222328.toInt()) //number字体颜色
            uiConfigBuilder.setLogBtnImgPath("selector_btn_normal") //登陆按钮图片路径
            uiConfigBuilder.setLogBtnTextColor(0xFFFFFFFF.toInt()) //登陆按钮文字颜色
            uiConfigBuilder.setLogBtnText("一键登录") //登录按钮文字
            uiConfigBuilder.setLogBtnOffsetY(175)
            uiConfigBuilder.setLogBtnWidth(300)
            uiConfigBuilder.setLogBtnHeight(45)
            uiConfigBuilder.setAppPrivacyColor(0xFFBBBCC5.toInt(), 0xFF8998FF.toInt()) //隐私条款的颜色
            uiConfigBuilder.setPrivacyText(
                "登录即同意《", "", "",
                "》并授权德译APP获取本机号码"
            )
            uiConfigBuilder.setPrivacyCheckboxHidden(true) //隐藏 check box
            uiConfigBuilder.setPrivacyTextCenterGravity(true) //字体居中
            uiConfigBuilder.setPrivacyTextSize(12)
            // Offsets the privacy text, which the portrait config leaves at its default.
            uiConfigBuilder.setPrivacyOffsetY(18)

            //自定义非本机号码登录按钮
            val otherNumberParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
//           自定义控件在横屏中设置Margin
            otherNumberParams.setMargins(0, dp2Pix(context,15f), dp2Pix(context,15f),  0)
            // Pinned to the top-right corner, with 15 dp top and right margins from the margin
            // line above.
            otherNumberParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE)
            otherNumberParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE)
            val otherNumberView = TextView(context)
            otherNumberView.text = "非本机号码登录"
            otherNumberView.layoutParams = otherNumberParams

            // Added as a navigation bar control, unlike the portrait config where it is a body
            // view.
            uiConfigBuilder.addNavControlView(
                otherNumberView,
                JVerifyUIClickCallback { clickContext, _ ->
                    clickContext.startActivity(
                        Intent(
                            clickContext,
                            CodeLoginActivity::class.java
                        )
                    )
                })


            //自定义登录button
            val cardLoginParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Same 395 dp top margin as in portrait.
            cardLoginParams.setMargins(0, dp2Pix(context, 395f), 0, 0)
            cardLoginParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE)
            cardLoginParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
            val cardLoginView = TextView(context)
            cardLoginView.text = "卡号码登录"
            cardLoginView.layoutParams = cardLoginParams
            uiConfigBuilder.addCustomView(
                cardLoginView,
                false,
                JVerifyUIClickCallback { clickContext, _ ->
                    clickContext.startActivity(
                        Intent(
                            clickContext,
                            IcCardActivity::class.java
                        )
                    )
                })

            return uiConfigBuilder.build()
        }

    //验证成功，通过回调返回token
    internal fun toSuccessActivity(action: Int, token: String) {
        // Passes code and token on unchanged.
        listener.loginIn(action, token)
    }

    //验证码失败，跳转至号码输入界面
    internal fun toFailedActivity(code: Int, errorMsg: String) {
        // Always opens CodeLoginActivity from the helper's context.
        context.startActivity(Intent(context, CodeLoginActivity::class.java))
    }

    /**
     * Rounds half up by adding 0.5 before truncating: 15 dp at density 3.0 gives 45.5, then 45. If
     * reading the density throws, the dp value itself is truncated.
     */
    private fun dp2Pix(context: Context, dp: Float): Int {
        var result = dp
        try {
            result = dp * context.resources.displayMetrics.density + 0.5f
        } catch (e: Exception) {
        }
        return result.toInt()
    }

    /**
     * Inverse of dp2Pix with the same rounding: 90 px at density 3.0 gives 30.5, then 30.
     */
    private fun px2dip(context: Context, pxValue: Int): Int {
        val scale = context.resources.displayMetrics.density
        return (pxValue / scale + 0.5f).toInt()
    }

    /**
     * Registers application-wide callbacks, so events from every activity of the app arrive here,
     * not just the owner's.
     */
    private fun dialogCancel() {
        activity.application.registerActivityLifecycleCallbacks(object :
            Application.ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) {
                // When either of these two SDK login screens starts, the loading dialog is closed
                // so it does not stay over them.
                if (activity.localClassName == "com.cmic.sso.sdk.activity.LoginAuthActivity" ||
                    activity.localClassName == "cn.jiguang.verifysdk.CtLoginActivity"
                ) {
                    dismissLoading()
                }
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            // Identity comparison, so destroying any other activity leaves the callbacks
            // registered.
            override fun onActivityDestroyed(activity: Activity) {
                // released with the screen that made this helper
                if (activity === this@AuthLoginUint.activity) {
                    // Without this, the Application would keep the callbacks, and through them
                    // this helper and its activity, after that screen is gone.
                    activity.application.unregisterActivityLifecycleCallbacks(this)
                }
            }
        })
    }

    /**
     * 动态权限
     */
    private fun initPermission() {
        // 永远更新为true
        SpUtilKotlin.setValue("KEY_IS_PERMISSION", true)
        // Storage and phone groups are requested together and reported through one callback.
        PermissionUtils.permission(
            PermissionConstants.STORAGE,
            PermissionConstants.PHONE
        )
            .callback(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    // Read by authLogin on the next tap; it does not trigger a login by itself.
                    mHasPermission = true
                }

                override fun onDenied() {
                    // A denial also resets a grant from an earlier request.
                    mHasPermission = false
                }
            })
            .request()
    }

    /**
     * 获取加载框
     */
    fun showLoading() {
        // Built non-cancelable, so the user cannot close it; it closes only through
        // dismissLoading.
        if (mLoadingDialog == null) {
            mLoadingDialog = AuthLoadingDialog(context)
                .builder()
                .setCancelable(false)
        }
        // Guards against showing the same dialog twice when authLogin runs again.
        if (!mLoadingDialog!!.isShowing) {
            mLoadingDialog!!.show()
        }
    }

    /**
     * 销毁加载框
     */
    fun dismissLoading() {
        // Does nothing if the dialog was never built or is already hidden, so the lifecycle hook
        // and the SDK callback can both call it in either order.
        if (mLoadingDialog != null) {
            if (mLoadingDialog!!.isShowing) {
                mLoadingDialog!!.dismiss()
            }
        }
    }
}
