/*
 * Bundles AuxiliaryInfo and DetectionItem lists; the fields are fixed, but the lists' contents can
 * change.
 */
package com.ralritec.hzdy2.entity

data class LocalData(
    val auxiliaryInfo: ArrayList<AuxiliaryInfo>,
    val detectionItems: ArrayList<DetectionItem>
)
