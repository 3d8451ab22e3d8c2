/*
 * Builds the check screen from hard-coded sample data: a horizontally scrolling row of User
 * entries and a two-column grid of ShijiData reagents, each list handed to its own adapter.
 * initData is empty, so the lists built in initView are the only content.
 */
package com.ralritec.hzdy2.ui.check

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.adapter.CheckShijiAdapter
import com.ralritec.hzdy2.adapter.CheckUserAdapter
import com.ralritec.hzdy2.base.BaseActivity
import com.ralritec.hzdy2.entity.ShijiData
import com.ralritec.hzdy2.entity.User
import kotlinx.android.synthetic.main.activity_check.*

class CheckActivity : BaseActivity() {

    // Both are lateinit, so reading either adapter before initView has assigned it throws
    // UninitializedPropertyAccessException.
    lateinit var mCheckUserAdapter: CheckUserAdapter
    lateinit var mCheckShijiAdapter: CheckShijiAdapter

    override fun initData() {

    }

    override fun initView() {
        // Fourteen entries, several with the same label, and no deduplication happens.
        val list = ArrayList<User>()
        list.add(User("本人", 12))
        list.add(User("父亲", 12))
        list.add(User("母亲", 12))
        list.add(User("儿子", 12))
        list.add(User("儿子", 12))
        list.add(User("儿子", 12))
        list.add(User("儿子", 12))
        list.add(User("儿子", 12))
        list.add(User("儿子", 12))
        list.add(User("儿子", 12))
        list.add(User("儿子", 12))
        list.add(User("儿子", 12))
        list.add(User("女儿", 12))
        list.add(User("爷爷", 12))
        mCheckUserAdapter = CheckUserAdapter(list)
        // Horizontal and not reversed, so the first entry sits leftmost.
        rec_check_user.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rec_check_user.adapter = mCheckUserAdapter

        val shiji = ArrayList<ShijiData>()
        // Only the first reagent is created selected.
        shiji.add(ShijiData("尿糖", selected = true))
        shiji.add(ShijiData("尿钙"))
        shiji.add(ShijiData("尿蛋白"))
        shiji.add(ShijiData("尿酸碱"))
        shiji.add(ShijiData("尿胆原"))
        shiji.add(ShijiData("尿亚硝酸盐"))
        mCheckShijiAdapter = CheckShijiAdapter(shiji)
        // The grid refuses vertical scrolling, so the six reagents fill three rows of two and the
        // grid itself never scrolls.
        rec_check_shiji.layoutManager =
                object : GridLayoutManager(this, 2) {
                    override fun canScrollVertically(): Boolean = false
                }
        rec_check_shiji.adapter = mCheckShijiAdapter
    }

    override fun getLayoutId(): Int = R.layout.activity_check
}
