/*
 * Shows the network failure toast on the main dispatcher, from any caller.
 */
package com.ralritec.hzdy2.fragment

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun HomeFragment.showNetworkError(){
        withContext(Dispatchers.Main) {
            showToast("网络请求失败！")
        }
}
