/*
 * Saves the result of a code login and refreshes the fragment. The token is written to
 * preferences, then the stored child-account and account rows are replaced by those in the
 * response. The id of the top account is registered as the push alias. Listeners are then notified
 * and the data is reloaded.
 */
package com.ralritec.hzdy2.fragment

import android.util.Log
import cn.jpush.android.api.JPushInterface
import com.ralritec.hzdy2.app.AppDatabase
import com.ralritec.hzdy2.app.HZDYApplication
import com.ralritec.hzdy2.entity.AccountChildUpdateEvent
import com.ralritec.hzdy2.entity.AccountWithToken
import com.ralritec.hzdy2.http.HttpResponseEntity
import com.ralritec.hzdy2.util.SpUtilKotlin
import org.greenrobot.eventbus.EventBus

/**
 * 处理验证码登录结果
 */
internal fun RecordFragment.handleCodeLogin(responseEntity: HttpResponseEntity<AccountWithToken>) {
    // The `!!` throws if data is null, so callers must check the response first.
    val accountWithToken = responseEntity.data!!
    // Assigning this delegated property is what persists the value under the key TOKEN.
    var token: String by SpUtilKotlin("TOKEN", "")
    token = accountWithToken.token//保存Token
    val accountDao = AppDatabase.getDatabase(requireContext()).accountDao()
    val accountChildDao = AppDatabase.getDatabase(requireContext()).accountChildDao()
    // Deleting before inserting keeps rows from an earlier login from lingering.
    accountChildDao.deleteAll()
    accountChildDao.insertAll(accountWithToken.userInfo)
    accountDao.deleteAll()
    accountDao.insert(accountWithToken.account)
    val topAccount = getTopAccount(accountWithToken.userInfo)
    // When getTopAccount finds no account, the push alias is left unset.
    if (topAccount != null) {
        Log.i("CodeLoginActivity------", "Alias----------" + topAccount.id)
        JPushInterface.init(requireContext())
        JPushInterface.setAlias(
            requireContext(),
            HZDYApplication.sequence,
            topAccount.id.toString()
        )
    }
    // This is posted only after the database writes, so subscribers read the new rows.
    EventBus.getDefault().post(AccountChildUpdateEvent())
    initData()
}
