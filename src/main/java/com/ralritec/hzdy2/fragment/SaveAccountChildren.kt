package com.ralritec.hzdy2.fragment

import com.ralritec.hzdy2.app.AppDatabase
import com.ralritec.hzdy2.entity.AccountChild
import com.ralritec.hzdy2.entity.AccountChildUpdateEvent
import com.ralritec.hzdy2.http.HttpResponseEntity
import org.greenrobot.eventbus.EventBus

internal fun RecordFragment.saveAccountChildren(
    dataList: ArrayList<AccountChild>,
    response: HttpResponseEntity<ArrayList<AccountChild>>
) {
    // Replace the locally stored child accounts with the fresh list and notify listeners
    val dao = AppDatabase.getDatabase(context!!).accountChildDao()
    // Clearing first drops accounts absent from the new list; an empty list leaves no stored
    // accounts.
    dao.deleteAll()
    dao.insertAll(dataList)
    getTopAccount(dataList)
    EventBus.getDefault().post(AccountChildUpdateEvent())
}
