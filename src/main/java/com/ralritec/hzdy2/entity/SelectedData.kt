/*
 * Named selectable item with selected starting false and id defaulting to 0.
 */
package com.ralritec.hzdy2.entity

data class SelectedData(val name:String, var selected:Boolean = false, val id:Int = 0)
