package com.ralritec.hzdy2.util

object Constants {
    // 商城
    const val WAP_GUA_URL_URL = "https://www.medical-service.example/mall"
    // 预约
    const val READ_DATA_URL = "https://www.medical-service.example/booking"
    // 我看过的人（LookActivity 的 position 1）
    const val MY_LOOK = 1
}
