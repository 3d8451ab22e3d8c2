/*
 * Supplies the main screen's three pages, home, records and mine, to a ViewPager from fragments
 * created once together with the adapter.
 */
package com.ralritec.hzdy2.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.ralritec.hzdy2.base.ScopedFragment
import com.ralritec.hzdy2.fragment.HomeFragment
import com.ralritec.hzdy2.fragment.MineFragment
import com.ralritec.hzdy2.fragment.RecordFragment

/**
 * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen reaches RESUMED; the other
 * pages stop at STARTED.
 */
class MainVPAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    /**
     * getItem returns these same instances and getCount follows this list's size, so position 0 is
     * home, 1 records and 2 mine.
     */
    private var fragmentList: MutableList<ScopedFragment> = mutableListOf(
        HomeFragment.newInstance(),
        RecordFragment.newInstance(),
        MineFragment.newInstance())

    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getCount(): Int {
        return fragmentList.size
    }
}
