package com.ralritec.hzdy2.view.dialog

import android.content.Context
import com.ralritec.hzdy2.R

/**
 * 警示框（删除、注销等）：红色按钮
 */
class RedAlertDialog(context: Context?) : BaseAlertDialog<RedAlertDialog>(context, R.layout.dialog_red_alert)
