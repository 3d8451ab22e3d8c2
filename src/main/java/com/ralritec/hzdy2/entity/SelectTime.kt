/*
 * Time option entry whose selected value is the only field that can change in place.
 */
package com.ralritec.hzdy2.entity

data class SelectTime(val timeData:String, val timeSpan:String, val timeColor:String, var selected:Int, val timeValue:String)
