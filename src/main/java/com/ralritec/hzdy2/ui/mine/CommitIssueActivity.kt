/*
 * Collects a feedback message and submits it: the commit button reads the text field, rejects
 * empty input with a toast, and otherwise sends the text through the Retrofit service on the IO
 * dispatcher. Success shows a toast and closes the screen; otherwise the server message or a
 * fallback is shown.
 */
package com.ralritec.hzdy2.ui.mine

import android.widget.EditText
import android.widget.TextView
import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.base.ScopedActivity
import com.ralritec.hzdy2.http.RetrofitService
import com.ralritec.hzdy2.http.isSuccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.anko.info

class CommitIssueActivity: ScopedActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_commit_issue
    }

    override fun initView() {
        findViewById<TextView>(R.id.btn_commit).setOnClickListener {
            val text = findViewById<EditText>(R.id.edit_issue).text.toString()
            // Only a zero-length string is rejected; whitespace-only input is still sent.
            if(text.isEmpty()){
                showToast("请输入您要反馈的内容！")
            }else{
                commit(text)
            }
        }
    }

    override fun initData() {
    }

    /**
     * 提交意见
     */
    private fun commit(msg: String){
        launch {
            val httpResponseEntity = withContext(Dispatchers.IO) {
                return@withContext try {
                    // 使用 Retrofit 框架请求
                    RetrofitService.default.commitIssue(msg)
                } catch (e: Exception) {
                    // The toast must run on the main thread, so the failure path switches back
                    // from IO.
                    withContext(Dispatchers.Main) {
                        showToast("网络请求失败！")
                        info("网络请求失败")
                    }
                    null
                }
            }

            // Null means the request threw and its failure toast was already shown, so nothing
            // more happens.
            if (null != httpResponseEntity) {
                if(httpResponseEntity.isSuccess()){
                    showToast("提交成功")
                    finish()
                }else{
                    showToast(httpResponseEntity.message?: "提交失败")
                }
            }
        }
    }

}
