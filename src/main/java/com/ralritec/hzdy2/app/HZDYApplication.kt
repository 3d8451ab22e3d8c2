/*
 * Starts the app. onCreate stores the instance in the companion and reads the push switch from
 * preferences. If push is on, it initialises the push SDK. A main-thread coroutine then loads the
 * top child account on the IO dispatcher and, when push is on and an account exists, sets the push
 * alias to that account's id.
 */
package com.ralritec.hzdy2.app

import android.app.Application

import cn.jpush.android.api.JPushInterface

import com.ralritec.hzdy2.entity.AccountChild
import com.ralritec.hzdy2.util.SpUtilKotlin

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HZDYApplication : Application() {
    val TAG = "HZDYApplication"
    var isPush = false

    override fun onCreate() {
        super.onCreate()
        // The instance is set before init, so code reached from init can already use the companion
        // instance.
        instance = this
        init()
    }

    /**
     * 部分SDK应该在Application中初始化
     */
    private fun init() {
        isPush = SpUtilKotlin.getValue(AppConstant.KEY_IS_PUSH, false)
        if (isPush) {
            JPushInterface.setDebugMode(true)
            JPushInterface.init(applicationContext)
        }
        umInit()
    }

    /**
     * 读取本地账户，开启推送时用账户id设置推送别名
     */
    private fun umInit() {
        CoroutineScope(Dispatchers.Main).launch {
            val user = getUserInfo()
            // When no account is stored or push is off, no alias is set and the coroutine simply
            // ends.
            if(user!=null && isPush) {
                JPushInterface.init(applicationContext)
                JPushInterface.setAlias(applicationContext, 1, user.id.toString())
            }
        }

    }

    private suspend fun getUserInfo(): AccountChild? = withContext(Dispatchers.IO) {
        AppDatabase.getDatabase(this@HZDYApplication).accountChildDao().getAccountTop()
    }

    companion object {
        // 为了全局使用在companion里写一个instance变量
        lateinit var instance: HZDYApplication
        var sequence = 0
    }
}
