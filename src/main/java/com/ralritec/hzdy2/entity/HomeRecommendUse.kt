/*
 * Pairs a title string with an image string, compared by value.
 */
package com.ralritec.hzdy2.entity

data class HomeRecommendUse(
    val title: String,
    val img: String
)
