/*
 * Gives fragments two feedback helpers, a custom-layout toast and a loading dialog, each built on
 * first use and kept in a field so later calls reuse it.
 */
package com.ralritec.hzdy2.base

import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.view.dialog.LoadingDialog
import org.jetbrains.anko.AnkoLogger

open class BaseFragment : Fragment(), AnkoLogger {
    var toast: Toast? = null

    private var mTextView: TextView? = null

    fun showToast(message: CharSequence) {
        // The first call inflates the toast layout and keeps its TextView; later calls only swap
        // the text on the same toast.
        if (this.toast == null) {
            this.toast = Toast(this.context)
            val inflate = View.inflate(this.context, R.layout.toast, null)
            this.mTextView = inflate.findViewById(R.id.tv_msg)
            this.mTextView?.apply {
                this.text = message
            }
            this.toast?.apply {
                this.view = inflate
                this.setGravity(Gravity.CENTER, 0, 0)
                this.duration = Toast.LENGTH_SHORT
            }
        } else {
            mTextView?.text = message
        }

        this.toast?.show()
    }

    private lateinit var mLoadingDialog: LoadingDialog

    fun showLoading(
        cancelable: Boolean = false,
        message: String = "加载中..."
    ) {
        // The dialog is built only once, so cancelable takes effect only on the first call.
        if (!::mLoadingDialog.isInitialized)
            mLoadingDialog = LoadingDialog(requireActivity())
                .builder()
                .setCancelable(cancelable)
        if (!mLoadingDialog.isShowing)
            mLoadingDialog.show()
    }

    fun dismissLoading() {
        // Does nothing if no dialog has been built yet or it is already hidden.
        if (::mLoadingDialog.isInitialized)
            if (mLoadingDialog.isShowing)
                mLoadingDialog.dismiss()
    }
}
