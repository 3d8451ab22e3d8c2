/*
 * Binds each TestData to a test-result row. The detectionItemId picks the label, unit and meaning
 * text. The ResultView receives the id, concentration and result, and its item callback opens
 * UnitInfoActivity. tv_other_system is registered as a child click target, so its taps reach the
 * host's item-child click listener.
 */
package com.ralritec.hzdy2.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.entity.TestData
import com.ralritec.hzdy2.ui.look.UnitInfoActivity
import com.ralritec.hzdy2.view.ResultView

import org.jetbrains.anko.startActivity

class TestResultAdapter(data: MutableList<TestData>) : BaseQuickAdapter<TestData, BaseViewHolder>(R.layout.item_test_data, data) {
    override fun convert(helper: BaseViewHolder, item: TestData) {
        val shijiId = item.detectionItemId
        val shijiName = helper.getView<TextView>(R.id.tv_shiji_name)
        val shijiUnit = helper.getView<TextView>(R.id.tv_shiji_unit)
        val shijiMean = helper.getView<TextView>(R.id.tv_shiji_mean)
        setNameAndUnit(shijiId,shijiName,shijiUnit,shijiMean)

        val resView = helper.getView<ResultView>(R.id.res_view)
        resView.setData(item.detectionItemId,item.concentration,item.testResult)
        // A new listener is set on each bind, so the captured item is always the row's current
        // item. The textColor reported by ResultView is passed on as an extra alongside the id,
        // concentration and result.
        resView.setOnItemListener(object : ResultView.OnItemListener {
            override fun itemListener(textColor: Int) {
                mContext.startActivity<UnitInfoActivity>(
                        "SHIJI_ID" to item.detectionItemId,
                        "concentration" to item.concentration,
                        "testResult" to item.testResult,
                        "textColor" to textColor
                )
            }
        })

        val otherSys = helper.getView<TextView>(R.id.tv_other_system)
        //根据id设置显示的内容
        if (item.detectionItemId == 4) {
            otherSys.text = "关联系统"
        } else {
            otherSys.text = "关联器官"
        }
        helper.addOnClickListener(R.id.tv_other_system)
    }

    private fun setNameAndUnit(id: Int, name: TextView, unit: TextView, mean: TextView) {
        // Only ids 1, 2, 4, 8, 10 and 20 are mapped. Any other id sets nothing, so the three views
        // keep whatever text they already held.
        when (id) {
            1 -> {
                name.text = "尿钙"
                unit.text = "mmol/L"
                mean.text = "钙流失"
            }
            2 -> {
                name.text = "尿蛋白"
                unit.text = "g/L"
                mean.text = "肾炎"
            }
            4 -> {
                name.text = "尿亚硝酸盐"
                unit.text = "μmol/L"
                mean.text = "尿路感染"
            }
            8 -> {
                name.text = "尿糖"
                unit.text = "mmol/L"
                mean.text = "糖尿病"
            }
            10 -> {
                name.text = "尿胆原"
                unit.text = "μmol/L"
                mean.text = "肝胆疾病"
            }
            20 -> {
                name.text = "尿酸碱"
                unit.text = "pH"
                mean.text = "痛风"
            }
        }
    }
}
