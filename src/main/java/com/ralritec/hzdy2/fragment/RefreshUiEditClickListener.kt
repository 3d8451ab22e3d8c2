/*
 * Opens the remark editor prefilled with the tapped TextView's text, with a confirm step that
 * updates the first record.
 */
package com.ralritec.hzdy2.fragment

import android.view.View
import android.widget.TextView

/**
 * 修改备注的点击事件
 *
 * @property fragment
 */
class RefreshUiEditClickListener(val fragment: RecordFragment): View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.showEditState(v as TextView, v.text.toString(), RefreshUiEditConfirmListener(this))
    }
}
