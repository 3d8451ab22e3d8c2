/*
 * On click, starts a coroutine that reads the fragment's stored static page and opens
 * WebStaticActivity with its disclaimers address, passing the address and a title as extras.
 */
package com.ralritec.hzdy2.fragment

import android.view.View
import com.ralritec.hzdy2.ui.splash.WebStaticActivity
import kotlinx.coroutines.launch
import org.jetbrains.anko.startActivity

class DisclaimerClickListener(private val fragment:RecordFragment) :View.OnClickListener{
    override fun onClick(v: View?) {
        // The fragment is the coroutine scope for both the page lookup and the activity start.
        fragment.launch {
            var staticPageEntity=fragment.getStaticPage()
            var disclaimers=staticPageEntity?.disclaimers
            // No stored page, or an empty address, falls back to the fixed page.
            if(disclaimers.isNullOrEmpty()){
                disclaimers="http://203.0.113.10:8099/html/user_agreement/disclaimers.html"
            }
            fragment.requireActivity().startActivity<WebStaticActivity>("pageUrl" to disclaimers,"title" to "免责声明")
        }
    }
}
