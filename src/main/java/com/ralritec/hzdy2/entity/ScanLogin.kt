/*
 * Holds an expire Long, a payVersion number and a price string.
 */
package com.ralritec.hzdy2.entity

import androidx.annotation.Keep

@Keep
data class ScanLogin(val expire:Long,val payVersion:Int, val price:String)
