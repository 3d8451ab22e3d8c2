/*
 * Immutable value pairing a detection item id with significance text; message is untyped.
 */
package com.ralritec.hzdy2.entity

data class Significance(

    val clinicalSignificance: String,

    val detectionItemId: Int,

    val invalid: Int,

    val message: Any,

    val relevanceStructure: String,

    val testItem: String
)
