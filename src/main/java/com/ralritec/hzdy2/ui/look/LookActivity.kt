/*
 * Hosts two fragments for one user and switches between them with a radio group. initView reads
 * the "userID" and "position" extras, checks the matching radio button, adds that fragment and
 * stores it as currentFragment, which changeFragment later reads.
 */
package com.ralritec.hzdy2.ui.look

import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.fragment.app.Fragment

import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.base.ScopedActivity

class LookActivity : ScopedActivity() {

    /**
     * 1 selects MeLookFragment at start; any other value, such as 0 or 2, selects LookMeFragment.
     */
    var type = 1
    var userID: Int = -1
    /**
     * Must be set in initView before any tab change, because changeFragment hides this fragment
     * first.
     */
    lateinit var currentFragment: Fragment

    /**
     * Only the starting tab's fragment exists after initView, so the listener checks isInitialized
     * before using either field.
     */
    private lateinit var meLookFragment: MeLookFragment
    private lateinit var lookMeFragment: LookMeFragment

    override fun getLayoutId(): Int {
        return R.layout.activity_look
    }

    override fun initData() {

    }

    override fun initView() {
        userID = intent.getIntExtra("userID", -1)
        type  = intent.getIntExtra("position", 1)

        if (type == 1) {
            // The button is checked before the listener is attached, so this does not call
            // changeFragment.
            findViewById<RadioButton>(R.id.rb_me_look).isChecked = true
            meLookFragment = MeLookFragment.newInstance(userID)
            addFragment(meLookFragment)
            currentFragment = meLookFragment
        } else {
            findViewById<RadioButton>(R.id.rb_look_me).isChecked = true
            lookMeFragment = LookMeFragment.newInstance(userID)
            addFragment(lookMeFragment)
            currentFragment = lookMeFragment
        }

        // Tabs create their fragment on first selection and reuse it afterwards
        findViewById<RadioGroup>(R.id.rg).setOnCheckedChangeListener { group, checkedId ->
            when(checkedId) {
                R.id.rb_look_me -> changeFragment(if (::lookMeFragment.isInitialized) lookMeFragment else LookMeFragment.newInstance(userID).also { lookMeFragment = it })
                R.id.rb_me_look -> changeFragment(if (::meLookFragment.isInitialized) meLookFragment else MeLookFragment.newInstance(userID).also { meLookFragment = it })
            }
        }
    }

}
