package com.ralritec.hzdy2.base

import com.ralritec.hzdy2.view.dialog.LoadingDialog

import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Same reference as the dismiss variant. set casts, so anything that is not a LoadingDialog,
 * including null, throws.
 */
internal class BaseActivityShowLoading1(activity: BaseActivity) :
    MutablePropertyReference0Impl(
        activity,
        BaseActivity::class.java,
        "mLoadingDialog",
        "getMLoadingDialog()Lcom/ralritec/hzdy2/view/dialog/LoadingDialog;",
        0
    ) {
    override fun get(): Any? = (this.receiver as BaseActivity).mLoadingDialog

    override fun set(value: Any?) {
        (this.receiver as BaseActivity).mLoadingDialog = value as LoadingDialog
    }
}
