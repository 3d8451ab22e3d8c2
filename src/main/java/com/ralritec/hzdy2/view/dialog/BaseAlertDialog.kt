/*
 * Provides a fluent builder shared by the alert dialogs. builder() inflates the layout and creates
 * the Dialog. Each setter then fills a view in that layout, makes it visible and returns the
 * subclass type T, so calls chain. builder() must run before any setter, show or dismiss, because
 * dialog and view are lateinit and throw on access before that. A button click closes the dialog
 * first and then runs the listener, unless dismissOnPositive turns the close off for the confirm
 * button.
 */
package com.ralritec.hzdy2.view.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import com.ralritec.hzdy2.R

/**
 * 提示框的共同部分（与 LoadingDialog 同样先 builder()）：图标、标题、内容和两个按钮。
 * 按钮点击先关闭对话框再执行监听；dismissOnPositive 为 false 时确定按钮由调用方关闭。
 */
@Suppress("UNCHECKED_CAST")
abstract class BaseAlertDialog<T : BaseAlertDialog<T>>(
    protected val context: Context?,
    @LayoutRes private val layoutId: Int = R.layout.dialog_alert
) {
    protected lateinit var dialog: Dialog
    protected lateinit var view: View
    protected open val dismissOnPositive = true

    open fun builder(): T {
        view = LayoutInflater.from(context).inflate(layoutId, null)
        // Needs a non-null context here; a null one throws at this line.
        dialog = Dialog(context!!, R.style.AlertDialogStyle)
        dialog.setContentView(view)
        val lp = dialog.window!!.attributes
        // The width is 85% of the screen, so a 1080 px wide screen gives 918 px.
        lp.width = (context.resources.displayMetrics.widthPixels * 0.85).toInt()
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog.window!!.attributes = lp
        // The unchecked cast holds only when each subclass passes itself as T, as AlertDialog does
        // with BaseAlertDialog<AlertDialog>.
        return this as T
    }

    fun setCancelable(cancel: Boolean): T {
        dialog.setCancelable(cancel)
        return this as T
    }

    fun setTitle(title: String): T = showText(R.id.txt_title, title)

    fun setMsg(msg: String): T = showText(R.id.txt_msg, msg)

    fun setTitleImg(@DrawableRes resId: Int): T {
        view.findViewById<ImageView>(R.id.img_title).apply {
            setImageResource(resId)
            visibility = View.VISIBLE
        }
        return this as T
    }

    fun setNegativeButton(text: String, listener: View.OnClickListener?): T =
        setButton(R.id.btn_neg, text, listener, true)

    open fun setPositiveButton(text: String, listener: View.OnClickListener?): T =
        setButton(R.id.btn_pos, text, listener, dismissOnPositive)

    fun show() {
        dialog.show()
    }

    fun dismiss() {
        // Does nothing when the dialog isn't showing, so a button handler may call it on a closed
        // dialog.
        if (dialog.isShowing) dialog.dismiss()
    }

    private fun showText(id: Int, text: String): T {
        view.findViewById<TextView>(id).apply {
            this.text = text
            visibility = View.VISIBLE
        }
        return this as T
    }

    private fun setButton(id: Int, text: String, listener: View.OnClickListener?, dismiss: Boolean): T {
        view.findViewById<TextView>(id).apply {
            this.text = text
            visibility = View.VISIBLE
            // Dismissing before the listener runs means a listener that calls show() again leaves
            // the dialog open.
            setOnClickListener {
                if (dismiss) dismiss()
                listener?.onClick(it)
            }
        }
        return this as T
    }
}
