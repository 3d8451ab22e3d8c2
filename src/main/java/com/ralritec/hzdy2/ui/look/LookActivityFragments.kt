/*
 * Commits one fragment transaction per call in the R.id.content container. changeFragment hides
 * currentFragment, then shows the target if it was already added or adds it otherwise, and finally
 * updates currentFragment.
 */
package com.ralritec.hzdy2.ui.look

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.ralritec.hzdy2.R

/**
 * func must return the transaction, because commit is called on its result.
 */
inline fun FragmentManager.inTransaction(func: FragmentTransaction.() -> FragmentTransaction) {
    beginTransaction().func().commit()
}

fun LookActivity.showFragment(fragment: Fragment) {
    this.supportFragmentManager.inTransaction { show(fragment) }
}

fun LookActivity.hideFragment(fragment: Fragment) {
    this.supportFragmentManager.inTransaction { hide(fragment) }
}

fun LookActivity.addFragment(fragment: Fragment) {
    supportFragmentManager.inTransaction { add(R.id.content, fragment) }
}

fun LookActivity.replaceFragment(fragment: Fragment) {
    supportFragmentManager.inTransaction { replace(R.id.content, fragment) }
}

fun LookActivity.changeFragment(fragment: Fragment) {
    // Choosing the fragment that is already current does nothing.
    if (this.currentFragment != fragment) {
        this.hideFragment(this.currentFragment)
        // Adding an already added fragment again is avoided by showing it instead.
        if (fragment.isAdded) {
            this.showFragment(fragment)
        } else {
            this.addFragment(fragment)
        }
        this.currentFragment = fragment
    }
}
