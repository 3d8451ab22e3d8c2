/*
 * Pairs a list of TestDetails with the date string of that test.
 */
package com.ralritec.hzdy2.entity

import java.util.ArrayList

/**
 * The list is held by reference, so changes to it show through this record.
 */
data class ResultRecord(val testData: ArrayList<TestDetails>, val testDate:String)
