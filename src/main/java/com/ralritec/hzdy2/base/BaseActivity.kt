/*
 * Base for the app's activities. onCreate locks portrait orientation, registers the activity with
 * ActivityManager, sets the layout and calls the subclass hooks, and onDestroy unregisters it. The
 * base also supplies a status bar style that is reapplied on each start, soft keyboard hiding, a
 * lazily built loading dialog and a single reused custom toast.
 */
package com.ralritec.hzdy2.base

import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.gyf.immersionbar.ImmersionBar
import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.manager.ActivityManager
import com.ralritec.hzdy2.view.dialog.LoadingDialog

import org.jetbrains.anko.AnkoLogger

/**
 * ******************************************************************
 * 此类是Activity基类
 * *******************************************************************
 */
abstract class BaseActivity : AppCompatActivity(),AnkoLogger {
    private var mImmersionBar: ImmersionBar? = null
    private var imm: InputMethodManager? = null
    internal lateinit var mLoadingDialog: LoadingDialog

    var toast: Toast? = null
    private var mTextView: TextView? = null

    abstract fun getLayoutId(): Int

    abstract fun initData()

    abstract fun initView()
    /**
     * setContentView runs before initView so the subclass can find its views, and initView runs
     * before initData so the data step can fill views that already exist.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //禁止横屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ActivityManager.addActivity(this)
        setContentView(getLayoutId())
        initView()
        initData()
    }

    /**
     * Valid only after showLoading has created the dialog, since reading the uninitialized
     * lateinit field throws.
     */
    fun setCancelable(cancelable: Boolean) {
        mLoadingDialog.setCancelable(cancelable)
    }



    override fun onStart() {
        super.onStart()
        // The check always passes, so every start reapplies the blue status bar with
        // fitsSystemWindows.
        if (isImmersionBarEnabled()) {
            initImmersionBar()
        }
    }

    private fun isImmersionBarEnabled(): Boolean {
        return true
    }

    override fun onDestroy() {
        ActivityManager.removeActivity(this)
        imm = null
        super.onDestroy()
    }

    override fun finish() {
        super.finish()
        hideSoftKeyBoard()
    }

    open fun initImmersionBar() {
        ImmersionBar.with(this).run {
            statusBarColor(R.color.blue)
            fitsSystemWindows(true)
            init()
        }
    }

    /**
     * 隐藏软键盘
     */
    fun hideSoftKeyBoard() {
        val focusView = currentFocus
        // The service is looked up once and cached, and onDestroy clears the cache.
        if (imm == null) {
            imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        }
        focusView?.also {
            imm?.hideSoftInputFromWindow(it.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * 显示正在加载弹窗(默认不能点击取消)
     */
    fun showLoading(cancelable: Boolean = false, message: String = "加载中...") {
        // The dialog is built only on the first call, so cancelable takes effect only then, and
        // later calls reuse that dialog unchanged.
        if (!this::mLoadingDialog.isInitialized) {
            mLoadingDialog = LoadingDialog(this).builder()
                .setCancelable(cancelable)
        }
        // The isShowing check keeps repeated calls from showing an already visible dialog again.
        if (!mLoadingDialog.isShowing) mLoadingDialog.show()
    }

    /**
     * 关闭正在加载弹窗
     */
    fun dismissLoading() {
        // The isInitialized check makes dismissing safe to call before any loading dialog has been
        // shown.
        if (this::mLoadingDialog.isInitialized) {
            mLoadingDialog.run {
                if (isShowing) mLoadingDialog.dismiss()
            }
        }
    }
    fun showToast(message: CharSequence) {
        // The first call inflates the toast layout and keeps its TextView. Later calls only swap
        // the text and show the same Toast again.
        if (toast == null) {
            toast = Toast(this)
            val inflate = View.inflate(this, R.layout.toast, null)
            mTextView = inflate.findViewById(R.id.tv_msg)
            mTextView?.text = message
            toast?.view = inflate
            toast?.setGravity(Gravity.CENTER, 0, 0)
            toast?.duration = Toast.LENGTH_SHORT
        } else {
            mTextView?.text = message
        }
        toast?.show()
    }
}
