/*
 * Applies a login response by saving the token to shared preferences and replacing the stored
 * account and child-account rows with the ones returned. When getTopAccount finds an account,
 * JPush is set up with that account's id as alias. Listeners are then notified through EventBus
 * and the fragment reloads its data.
 */
package com.ralritec.hzdy2.fragment

import cn.jpush.android.api.JPushInterface
import com.ralritec.hzdy2.app.AppDatabase
import com.ralritec.hzdy2.app.HZDYApplication
import com.ralritec.hzdy2.entity.AccountChildUpdateEvent
import com.ralritec.hzdy2.entity.AccountWithToken
import com.ralritec.hzdy2.http.HttpResponseEntity
import com.ralritec.hzdy2.util.SpUtilKotlin
import org.greenrobot.eventbus.EventBus

internal fun MineFragment.saveLoginResult(
    entity: HttpResponseEntity<*>
) = (entity.data!! as AccountWithToken).let {
    // Persisted to shared preferences through the delegate
    var savedToken by SpUtilKotlin("TOKEN", "")
    savedToken = it.token
    val accountDao = AppDatabase.getDatabase(requireContext()).accountDao()
    val accountChildDao = AppDatabase.getDatabase(requireContext()).accountChildDao()
    // Each table is cleared before insert, so only this response's records remain.
    accountChildDao.deleteAll()
    accountChildDao.insertAll(it.userInfo)
    accountDao.deleteAll()
    accountDao.insert(it.account)
    val topAccount = getTopAccount(it.userInfo)
    if (
        topAccount != null
    ) {
        JPushInterface.init(requireContext())
        JPushInterface.setAlias(
            requireContext(), HZDYApplication.sequence,
            topAccount.id.toString()
        )
    }
    EventBus.getDefault().post(AccountChildUpdateEvent())
    initData()
}
