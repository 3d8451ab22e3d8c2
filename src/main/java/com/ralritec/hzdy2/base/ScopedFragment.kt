/*
 * Gives each fragment its own main-thread coroutine scope, and cancels that scope in onDestroy so
 * unfinished launched work stops with the fragment.
 */
package com.ralritec.hzdy2.base

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/**
 * 与 ScopedActivity 相同：Fragment 销毁时取消未完成的协程
 */
abstract class ScopedFragment : BaseFragment(), CoroutineScope by MainScope() {
    /**
     * Cancelling comes before super.onDestroy, so no coroutine resumes into a fragment that is
     * already torn down.
     */
    override fun onDestroy() {
        cancel()
        super.onDestroy()
    }
}
