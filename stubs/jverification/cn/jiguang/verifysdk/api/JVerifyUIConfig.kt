/*
 * Stand-in for JVerification's JVerifyUIConfig (cn.jiguang.verifysdk.api), the operator service
 * that is not rebuilt here: the sign-in screen's settings, kept by name, and the views added to it.
 * No screen is shown.
 */
package cn.jiguang.verifysdk.api

import android.view.View

class JVerifyUIConfig private constructor(
    val settings: Map<String, Any?>,
    val customViews: List<Pair<View, JVerifyUIClickCallback?>>
) {

    class Builder {
        private val settings = linkedMapOf<String, Any?>()
        private val customViews = mutableListOf<Pair<View, JVerifyUIClickCallback?>>()

        private fun put(name: String, value: Any?) = apply { settings[name] = value }

        fun setSloganTextColor(color: Int) = put("sloganTextColor", color)
        fun setSloganOffsetY(y: Int) = put("sloganOffsetY", y)
        fun setLogoOffsetY(y: Int) = put("logoOffsetY", y)
        fun setNumFieldOffsetY(y: Int) = put("numFieldOffsetY", y)
        fun setPrivacyState(checked: Boolean) = put("privacyState", checked)
        fun setLogoImgPath(path: String) = put("logoImgPath", path)
        fun setNavTransparent(transparent: Boolean) = put("navTransparent", transparent)
        fun setNavReturnImgPath(path: String) = put("navReturnImgPath", path)
        fun setCheckedImgPath(path: String?) = put("checkedImgPath", path)
        fun setUncheckedImgPath(path: String?) = put("uncheckedImgPath", path)
        fun setNumberColor(color: Int) = put("numberColor", color)
        fun setLogBtnImgPath(path: String) = put("logBtnImgPath", path)
        fun setLogBtnTextColor(color: Int) = put("logBtnTextColor", color)
        fun setLogBtnText(text: String) = put("logBtnText", text)
        fun setLogBtnOffsetY(y: Int) = put("logBtnOffsetY", y)
        fun setLogBtnWidth(width: Int) = put("logBtnWidth", width)
        fun setLogBtnHeight(height: Int) = put("logBtnHeight", height)
        fun setAppPrivacyColor(baseColor: Int, clauseColor: Int) = put("appPrivacyColor", listOf(baseColor, clauseColor))
        fun setPrivacyText(begin: String, and1: String, and2: String, end: String) =
            put("privacyText", listOf(begin, and1, and2, end))
        fun setPrivacyCheckboxHidden(hidden: Boolean) = put("privacyCheckboxHidden", hidden)
        fun setPrivacyTextCenterGravity(center: Boolean) = put("privacyTextCenterGravity", center)
        fun setPrivacyTextSize(size: Int) = put("privacyTextSize", size)
        fun setPrivacyOffsetY(y: Int) = put("privacyOffsetY", y)
        fun setStatusBarHidden(hidden: Boolean) = put("statusBarHidden", hidden)

        /**
         * This stub ignores finishOnClick; in JVerification the flag decides whether a click on
         * the view closes the sign-in screen.
         */
        fun addCustomView(view: View, finishOnClick: Boolean, callback: JVerifyUIClickCallback?) = apply {
            customViews += view to callback
        }

        /**
         * This stub puts the view in the same list as addCustomView; JVerification places it on
         * the sign-in screen's navigation bar.
         */
        fun addNavControlView(view: View, callback: JVerifyUIClickCallback?) = apply {
            customViews += view to callback
        }

        fun build() = JVerifyUIConfig(settings.toMap(), customViews.toList())
    }
}
