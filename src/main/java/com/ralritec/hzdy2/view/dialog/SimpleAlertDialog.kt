package com.ralritec.hzdy2.view.dialog

import android.content.Context

/**
 * 简单确认框：标题、内容、取消/确定
 */
class SimpleAlertDialog(context: Context?) : BaseAlertDialog<SimpleAlertDialog>(context)
