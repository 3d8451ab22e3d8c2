/*
 * Mutable id-name pair; changing either var field changes its equals and hashCode.
 */
package com.ralritec.hzdy2.entity

data class Person(
    var id: Int,
    var personnelName: String
)
