/*
 * Reads and fills the input box of dialog_add_look; overriding dismissOnPositive to false makes
 * the inherited confirm button skip its automatic dismiss, leaving closing to the caller.
 */
package com.ralritec.hzdy2.view.dialog

import android.content.Context
import android.widget.EditText
import com.ralritec.hzdy2.R

/**
 * 输入对方用户ID的对话框；确定按钮不自动关闭，由调用方校验后关闭
 */
class AddLookDialog(context: Context?) : BaseAlertDialog<AddLookDialog>(context, R.layout.dialog_add_look) {
    override val dismissOnPositive = false

    /**
     * Trimmed, so input of only spaces reads as empty.
     */
    val name: String
        get() = view.findViewById<EditText>(R.id.edit_name).text.toString().trim()

    fun setText(text: String) {
        view.findViewById<EditText>(R.id.edit_name).setText(text)
    }
}
