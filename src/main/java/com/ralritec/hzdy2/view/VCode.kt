/*
 * Numeric edit text capped at six characters. A text watcher reports every change and then the
 * complete code to one listener.
 */
package com.ralritec.hzdy2.view

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * 6位验证码输入框：每次输入回调 onInput，输满6位回调 onSucess
 */
class VCode(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {
    /**
     * Null until set, so changes made before then are not reported.
     */
    private var listener: OnInputListener? = null

    interface OnInputListener {
        fun onSucess(code: String)
        fun onInput()
    }

    init {
        inputType = InputType.TYPE_CLASS_NUMBER
        // The length filter stops input at six, so the completion check only ever sees exactly
        // six.
        filters = arrayOf(InputFilter.LengthFilter(CODE_LENGTH))
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Fires on every change, deletions included, and before onSucess.
                listener?.onInput()
                // Deleting and retyping the last digit fires onSucess again.
                if (s != null && s.length == CODE_LENGTH) listener?.onSucess(s.toString())
            }
        })
    }

    fun setOnInputListener(listener: OnInputListener) {
        this.listener = listener
    }

    companion object {
        private const val CODE_LENGTH = 6
    }
}
