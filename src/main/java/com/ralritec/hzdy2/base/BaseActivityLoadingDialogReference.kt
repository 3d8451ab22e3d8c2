/*
 * Exposes a BaseActivity's mLoadingDialog as a bound mutable Kotlin property reference that reads
 * and writes the field directly on the receiver activity.
 */
package com.ralritec.hzdy2.base

import com.ralritec.hzdy2.view.dialog.LoadingDialog

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class BaseActivityLoadingDialogReference(activity: BaseActivity) :
    MutablePropertyReference0Impl(
        activity,
        BaseActivity::class.java,
        "mLoadingDialog",
        "getMLoadingDialog()Lcom/ralritec/hzdy2/view/dialog/LoadingDialog;",
        0
    ) {
    override fun get(): Any? = (this.receiver as BaseActivity).mLoadingDialog

    /**
     * The value must be a non-null LoadingDialog, or the cast throws.
     */
    override fun set(value: Any?) {
        (this.receiver as BaseActivity).mLoadingDialog = value as LoadingDialog
    }
}
