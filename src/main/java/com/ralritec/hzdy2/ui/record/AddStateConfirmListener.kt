/*
 * On a click, passes the owner's test number and user ID, plus the state dialog's typed text and
 * checked states, to the activity's auxiliary-info insert.
 */
package com.ralritec.hzdy2.ui.record

import android.view.View

class AddStateConfirmListener(private val owner: ShowAddStateClickListener): View.OnClickListener {

    override fun onClick(view: View?) {
        owner.activity.insertAuxiliaryInfo(owner.testNumber, owner.userId,
                owner.activity.stateDialog.editState, owner.activity.stateDialog.listCheckState)
    }
}
