/*
 * Runs the state insert on the IO dispatcher, then shows a toast and calls the activity's getData
 * on success.
 */
package com.ralritec.hzdy2.ui.record

import com.ralritec.hzdy2.entity.AuxiliaryInfo
import com.ralritec.hzdy2.http.isSuccess

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class InsertAuxiliaryTask internal constructor(internal val activity: RecordDetailActivity, internal val testNumber: String, internal val userId: Int, internal val listCheckState: ArrayList<AuxiliaryInfo>, internal val remarks: String) {
    suspend fun run() {
        val entity = withContext(Dispatchers.IO) { InsertAuxiliaryCall(this@InsertAuxiliaryTask).run() }
        // A null entity or an unsuccessful response ends here silently; the only failure toast
        // comes from the call's exception path.
        if (entity != null)
            if (entity.isSuccess()) {
                activity.showToast("添加成功")
                activity.getData()
            }
    }
}
