package com.ralritec.hzdy2.ui.record

import android.view.View

class AddStateConfirmListener(owner: ShowAddStateClickListener): View.OnClickListener {

    private var owner: ShowAddStateClickListener? = null

    init {
        this.owner = owner
    }

    override fun onClick(view: View?) {
        // The dialog's text and checked states are read at click time, not when the listener is
        // built.
        owner!!.activity.insertAuxiliaryInfo(owner!!.testNumber, owner!!.userId,
                owner!!.activity.stateDialog.editState, owner!!.activity.stateDialog.listCheckState)
    }
}
