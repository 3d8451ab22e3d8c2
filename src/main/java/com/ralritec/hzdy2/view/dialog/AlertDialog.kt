package com.ralritec.hzdy2.view.dialog

import android.content.Context

/**
 * 普通提示框：标题、图标、内容、取消/确定
 */
class AlertDialog(context: Context?) : BaseAlertDialog<AlertDialog>(context)
