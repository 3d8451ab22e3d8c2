/*
 * Immutable value grouping TestData entries with a date string and a voice string.
 */
package com.ralritec.hzdy2.entity

data class TestDetails(val detailsData: List<TestData>, val detailsDate: String, val voice: String)
