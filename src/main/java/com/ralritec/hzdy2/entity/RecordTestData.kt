/*
 * Immutable value holding one test record's number, title, time and result, all as strings.
 */
package com.ralritec.hzdy2.entity

data class RecordTestData(val number:String, val title:String,
                          val time:String,val result:String)
