/*
 * Adds nothing to BasePresenter; it only gives this pairing its own name.
 */
package com.ralritec.hzdy2.base

interface SimplePresenter<V> : BasePresenter<V>
