/*
 * Mirror of BasePresenter: a view exposes its presenter as a read-only property.
 */
package com.ralritec.hzdy2.base

interface BaseView<P> {
    val presenter: P
}
