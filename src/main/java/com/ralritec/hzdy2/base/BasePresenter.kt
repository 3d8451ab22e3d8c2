/*
 * Pairs a presenter with the view it drives, through a read-only property.
 */
package com.ralritec.hzdy2.base

interface BasePresenter<V> {
    val view : V
}
