/*
 * Tracks open activities in a lock-guarded list ordered by addition, whose last entry is the top
 * one. Single add and remove calls maintain it, the clear methods finish whole ranges of it, and
 * goLogin wipes stored accounts and the token before opening the login screen.
 */
package com.ralritec.hzdy2.manager

import android.app.Activity
import com.ralritec.hzdy2.app.AppDatabase
import com.ralritec.hzdy2.app.HZDYApplication
import com.ralritec.hzdy2.ui.login.CodeLoginActivity
import com.ralritec.hzdy2.util.SpUtilKotlin
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.jetbrains.anko.startActivity

object ActivityManager {

    private val sActivityList: MutableList<Activity> = ArrayList()


    val mActivitySize: Int
        get() = sActivityList.size

    val mForwardActivity: Activity?
        @Synchronized get() =//取出最上层Activity，即当前激活的Activity
            if (mActivitySize > 0) sActivityList[mActivitySize - 1] else null

    @Synchronized
    fun removeActivity(activity: Activity) {//移除一个Activity
        if (sActivityList.contains(activity)) {
            sActivityList.remove(activity)
        }
    }

    @Synchronized
    fun addActivity(activity: Activity) {//添加一个Activity
        sActivityList.add(activity)
    }

    @Synchronized
    fun clear() {//清空所有页面
        // Going from the last index down keeps the lower indices valid as each removal shrinks the
        // list.
        for (i in sActivityList.indices.reversed()) {
            val activity: Activity = sActivityList[i]
            removeActivity(activity)
            activity.finish()
        }
    }

    @Synchronized
    fun clearToTop() {
        // With 4 entries, indices 2, 1 and 0 are finished and the old top is left alone at index
        // 0; fewer than 2 entries do nothing.
        for (i in sActivityList.size - 2 downTo 0) {//清空栈顶页面（清空当前页面下的所有页面）
            val activity: Activity = sActivityList[i]
            removeActivity(activity)
            activity.finish()
        }
    }

    @Synchronized
    fun clearToBottom() {
        // Finishes indices size-1 down to 1 and keeps only index 0; for example, size 3 finishes
        // index 2 and then index 1.
        for (i in sActivityList.size downTo 2) {//清空栈底页面（清空当前页面之上的所有页面）
            val activity = sActivityList[i - 1]
            removeActivity(activity)
            activity.finish()
        }
    }

    @get:Synchronized
    val topActivity: Activity?
        get() = if (sActivityList.isNotEmpty()) sActivityList[sActivityList.size - 1] else null

    @Synchronized
    fun goLogin() {
        // The lock only covers launching; the deletes, token clearing and navigation run later on
        // a coroutine.
        GlobalScope.launch {
            val dao = AppDatabase.getDatabase(context = HZDYApplication.instance).accountDao()
            val childDao =
                AppDatabase.getDatabase(context = HZDYApplication.instance).accountChildDao()
            //清数据库
            childDao.deleteAll()
            dao.deleteAll()
            //清缓存
            SpUtilKotlin.clearPreference("TOKEN")
            val activity = topActivity
            if (activity !=null) {
                activity.startActivity<CodeLoginActivity>()
            }
        }
    }
}
