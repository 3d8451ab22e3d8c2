/*
 * Stand-in for JVerification's JVerifyUIClickCallback (cn.jiguang.verifysdk.api), the operator
 * service that is not rebuilt here: a click on a view added to the sign-in screen.
 */
package cn.jiguang.verifysdk.api

import android.content.Context
import android.view.View

fun interface JVerifyUIClickCallback {
    fun onClicked(context: Context, view: View)
}
