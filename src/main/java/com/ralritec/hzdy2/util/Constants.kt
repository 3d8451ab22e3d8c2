package com.ralritec.hzdy2.util

object Constants {
    // 商城
    const val WAP_GUA_URL_URL = "https://www.medical-service.example/mall"
    // 预约
    const val READ_DATA_URL = "https://www.medical-service.example/booking"
}
