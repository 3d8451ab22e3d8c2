/*
 * Ties a main-thread coroutine scope to an activity so that its jobs end when the activity is
 * destroyed.
 */
package com.ralritec.hzdy2.base

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/**
 * 使用 CoroutineScope 管理携程的生命周期，当调用 cancel() 方法时即可取消未完成的携程任务，注意是协作式的取消，不是抢占式的
 */
abstract class ScopedActivity: BaseActivity(), CoroutineScope by MainScope() {
    override fun onDestroy() {
        cancel()
        super.onDestroy()
    }
}
