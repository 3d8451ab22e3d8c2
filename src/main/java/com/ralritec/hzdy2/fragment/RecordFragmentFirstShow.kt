/*
 * Marks a child account as shown first: the request and the save both run on the IO dispatcher,
 * and the save happens only on success with data.
 */
package com.ralritec.hzdy2.fragment

import com.ralritec.hzdy2.entity.AccountChild
import com.ralritec.hzdy2.http.isSuccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun RecordFragment.updateFirstShow(item:AccountChild) {
    val responseEntity = withContext(Dispatchers.IO){
        requestFirstShow(item.id)
    }
    // A null response ends the update without any toast.
    responseEntity?.let {
        if(responseEntity.isSuccess()&&responseEntity.data!=null){
            val data= responseEntity.data
            withContext(Dispatchers.IO){
                saveAccountChildren(data, responseEntity)
            }
        }else{
            // Any other response shows the server message, or a fixed text when it is null.
            showToast(responseEntity.message?:"修改失败")
        }
    }
}
