/*
 * Scans a QR code, strips a fixed prefix from the text, and sends the rest as a login code, with
 * an optional instrument number, to a scan-login request. The camera runs between onStart and
 * onStop, and the view is released in onDestroy. After the request, a successful login either
 * shows a toast or opens PayActivity, and then the scanner stops and the screen closes.
 */
package com.ralritec.hzdy2.ui.login

import android.os.Vibrator
import android.util.Log

import cn.bingoogolapple.qrcode.core.QRCodeView

import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.base.ScopedActivity
import com.ralritec.hzdy2.http.RetrofitService
import com.ralritec.hzdy2.http.isSuccess
import com.ralritec.hzdy2.ui.pay.PayActivity
import com.ralritec.hzdy2.util.SpUtilKotlin

import kotlinx.android.synthetic.main.activity_scan.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.jetbrains.anko.startActivity

class ScanActivity : ScopedActivity(),QRCodeView.Delegate {
    val token:String by SpUtilKotlin("TOKEN","")
    override fun initData() {

    }

    override fun initView() {
        // Routes scan results and camera-open errors to this activity's callbacks.
        mZXingView.setDelegate(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_scan
    }
    override fun onStart() {
        super.onStart()
        mZXingView.startCamera() // 打开后置摄像头开始预览，但是并未开始识别
        mZXingView.showScanRect() // 显示扫描框
        mZXingView.startSpot() // 开始识别
    }
    override fun onStop() {
        mZXingView.stopCamera() // 关闭摄像头预览，并且隐藏扫描框
        super.onStop()
    }

    override fun onDestroy() {
        mZXingView.onDestroy() // 销毁二维码扫描控件
        super.onDestroy()
    }
    private fun vibrate() {
        val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
        vibrator.vibrate(200)
    }
    override fun onScanQRCodeSuccess(result: String) {
        Log.i("-----","result---------"+result)
        vibrate()
        mZXingView.startSpot() // 开始识别
        Log.d("Talon","result:"+ result)
        mZXingView.stopCamera() // 关闭摄像头预览，并且隐藏扫描框
        // the code payload starts after a fixed 61-character prefix; a shorter text leaves no code
        var codeStr = result.drop(61)

        // For a payload such as abc&instrumentNumber=42, the code is abc and the instrument number
        // is 42, the text after the first equals sign of the second part.
        if (codeStr.contains("instrumentNumber")){
            val parts = codeStr.split("&")
            val instrumentParts = parts[1].split("=")

            codeLogin(parts[0], instrumentParts[1])
        }else {
            codeLogin(codeStr, "")
        }

    }
    private  fun codeLogin(code:String, instrumentNumber: String) {
        launch {
            // The request runs on the IO dispatcher; an exception shows a toast on the main thread
            // and yields null, so only the closing steps below run.
            val entity = withContext(Dispatchers.IO) {
                try {
                    RetrofitService.default.scanLogin(code,instrumentNumber)

                } catch (e: Exception) {
                    withContext(Dispatchers.Main) {
                        showToast("网络请求失败！")

                    }
                   null
                }
            }
                if (entity != null) {
                    Log.i("-----","message---------"+entity.message)
                    Log.i("-----","data---------"+entity.data)
                    Log.i("-----","status---------"+entity.status)
                    if (entity.isSuccess()){
                        entity.data?.let {
                            // A payVersion of 0 ends with a toast; any other value opens the
                            // payment screen with the returned price and expiry.
                            if(it.payVersion==0){
                              showToast("登录成功")

                            }else{
                              toPay(code,instrumentNumber,it.price, it.expire);
                            }

                        }

                    }else {
                        // Two toasts appear in turn: the scanned code, then the server message or
                        // a fallback.
                        showToast("uuid:"+code)
                        showToast(entity.message ?: "登录失败")
                    }

                }

         // Runs after every request, even a failed one, so each scan closes the screen.
         mZXingView.stopCamera()
                onBackPressed()

        }
    }

    override fun onScanQRCodeOpenCameraError() {
        Log.e("Talon", "打开相机出错")
    }

    /**
     * The instrument number travels under the key pubNum and is empty when the scanned text had
     * none.
     */
    fun toPay(uuid:String, pubNum:String, price:String, expire:Long){
        startActivity<PayActivity>(
            "uuid" to uuid,
            "pubNum" to pubNum,
            "price" to price,
            "expire" to expire
            )
    }

}
