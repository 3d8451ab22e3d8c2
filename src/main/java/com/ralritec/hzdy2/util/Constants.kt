/*
 * Holds the web page addresses opened for appointment booking and report reading.
 */
package com.ralritec.hzdy2.util

object Constants {
    // 预约挂号
    const val WAP_GUA_URL_URL = "https://www.medical-service.example/guahao"
    // 报告解读
    const val READ_DATA_URL = "https://www.medical-service.example/report"
}
