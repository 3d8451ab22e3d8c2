/*
 * Sends the chosen AccountChild to the server and, on success, replaces the locally stored account
 * children with the returned list. It then passes that list to getTopAccount and posts an
 * AccountChildUpdateEvent so subscribers reload. A failed result shows a toast; a null response
 * does nothing more.
 */
package com.ralritec.hzdy2.fragment

import com.ralritec.hzdy2.app.AppDatabase
import com.ralritec.hzdy2.entity.AccountChild
import com.ralritec.hzdy2.entity.AccountChildUpdateEvent
import com.ralritec.hzdy2.http.isSuccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

class FirstShow(
    private val fragment: HomeFragment,
    private val item: AccountChild
) {

    suspend fun run() {
        val response = withContext(Dispatchers.IO) {
            FirstShowCall(fragment, item).fetch()
        }
        response?.let {
            if (it.isSuccess() && it.data != null) {
                val rawData = it.data
                withContext(Dispatchers.IO) {
                    val accountChildDao = AppDatabase.getDatabase(fragment.context!!).accountChildDao()
                    // Clearing first makes the table hold exactly the server's list, with no stale
                    // rows left over.
                    accountChildDao.deleteAll()
                    accountChildDao.insertAll(rawData)
                    fragment.getTopAccount(rawData)
                    EventBus.getDefault().post(AccountChildUpdateEvent())
                }
            } else {
                fragment.showToast(it.message ?: "修改失败")
            }
        }
    }
}
