/*
 * Opens WebStaticActivity with the activity explanation page. The page address is fetched from
 * HomeFragment's static page inside a coroutine launched on the fragment.
 */
package com.ralritec.hzdy2.fragment

import android.view.View
import com.ralritec.hzdy2.ui.splash.WebStaticActivity
import kotlinx.coroutines.launch
import org.jetbrains.anko.startActivity

class StaticPageClickListener(private  val fragment: HomeFragment):View.OnClickListener{
    override fun onClick(v: View?) {
        fragment.launch {
            val staticPage = fragment.getStaticPage()
            val activityExplain = staticPage?.activityExplain
            // 说明为空串时使用默认页面
            val pageUrl = if (activityExplain != null && activityExplain.isEmpty())
                "http://203.0.113.1:8099/html/user_agreement/activity_explain.html" else activityExplain
            fragment.requireActivity().startActivity<WebStaticActivity>(
                    "pageUrl" to pageUrl,
                    "title" to "活动说明"
                )
        }
    }
}
