/*
 * Uploads an image file for userID as the multipart part "headImage". On success it replaces every
 * cached account child row with the returned list and announces the change.
 */
package com.ralritec.hzdy2.fragment

import com.ralritec.hzdy2.app.AppDatabase
import com.ralritec.hzdy2.entity.AccountChildUpdateEvent
import com.ralritec.hzdy2.http.RetrofitService
import com.ralritec.hzdy2.http.isSuccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus
import java.io.File

/**
 * 上传头像
 */
suspend fun MineFragment.upload(path: String) {
    //创建文件请求体
    val file = File(path)
    val photoRequestBody = RequestBody.create("image/*".toMediaTypeOrNull(), file)
    //组装请求体
    val part = MultipartBody.Part.createFormData("headImage", file.name, photoRequestBody)
    //发送网络请求
    val entity = withContext(Dispatchers.IO) {
        try {
            RetrofitService.default.uploadFile(part, userID)
        } catch (e: Exception) {
            // Any failure is reported on the main thread and turned into null, so the loading
            // dialog still closes.
            withContext(Dispatchers.Main) {
                showToast("网络请求失败！")
            }
            null
        }
    }
    dismissLoading()
    //返回结果展示
    if (entity == null) return
    if (!entity.isSuccess()) {
        showToast(entity.message ?: "修改失败")
    } else {
        showToast("修改成功")
        val dataList = entity.data!!
        withContext(Dispatchers.IO) {
            AppDatabase.getDatabase(context!!).accountChildDao().let {
                // Clearing before inserting leaves the table holding only the rows from this
                // reply.
                it.deleteAll()
                it.insertAll(dataList)
                // Posted only after both database calls return, still on the IO dispatcher.
                EventBus.getDefault().post(AccountChildUpdateEvent())
            }
        }
        getLookInfo()
    }
}
