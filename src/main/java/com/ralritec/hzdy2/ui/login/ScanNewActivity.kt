/*
 * Runs a QR scan-to-login flow: on start it asks for camera and storage-read permission, and once
 * every permission is granted it opens the HMS scan screen. The scan comes back through
 * onActivityResult, where its raw text is cut into a uuid and a dock number. These are sent to
 * scanLogin on an IO coroutine. Depending on the response, the activity shows a toast or opens
 * PayActivity with the uuid, dock number, price and expiry, then stops the ZXingView camera and
 * leaves the screen.
 */
package com.ralritec.hzdy2.ui.login

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import android.view.View
import android.view.WindowManager
import androidx.core.app.ActivityCompat
import cn.bingoogolapple.qrcode.zxing.ZXingView
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScan
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions
import com.ralritec.hzdy2.R
import com.ralritec.hzdy2.base.ScopedActivity
import com.ralritec.hzdy2.entity.ScanLogin
import com.ralritec.hzdy2.http.HttpResponseEntity
import com.ralritec.hzdy2.http.RetrofitService
import com.ralritec.hzdy2.http.isSuccess
import com.ralritec.hzdy2.ui.pay.PayActivity
import com.ralritec.hzdy2.util.SpUtilKotlin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.anko.startActivity

class ScanNewActivity : ScopedActivity(), ActivityCompat.OnRequestPermissionsResultCallback {

    val token: String by SpUtilKotlin("TOKEN", "")
    private val CAMERA_REQ_CODE = 111
    //运行时权限申请的模式：DECODE为解析模式，GENERATE为生成模式
    private val DECODE = 1
    private val GENERATE = 2

    //请求相机权限
    override fun initData() {
        // The scanner is not opened here; it starts only from onRequestPermissionsResult after the
        // dialog returns with this request code.
        requestPermission(CAMERA_REQ_CODE, DECODE)
    }

    override fun initView() {
        //沉浸式透明状态栏和导航栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val window = window
            val decorView = window.decorView
            // Layout-fullscreen lets the content draw behind the status bar, and the
            // light-status-bar flag asks for dark status icons over it.
            val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            decorView.systemUiVisibility = option
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_scan_new
    }


    /**
     * Picks the permission set by mode; a mode other than DECODE or GENERATE requests nothing, so
     * the scanner never opens.
     */
    private fun requestPermission(requestCode: Int, mode: Int) {
        if (mode == DECODE) {
            decodePermission(requestCode)
        } else if (mode == GENERATE) {
            generatePermission(requestCode)
        }
    }

    /**
     * Camera for live scanning plus storage read; both must be granted before the scan screen is
     * started.
     */
    private fun decodePermission(requestCode: Int) {
        ActivityCompat.requestPermissions(
            this,
            arrayOf(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE),
            requestCode
        )
    }

    private fun generatePermission(requestCode: Int) {
        ActivityCompat.requestPermissions(
            this,
            arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE),
            requestCode
        )
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The scanner starts once the permission dialog returns for this code with every permission
        // granted.
        if (requestCode == CAMERA_REQ_CODE && grantResults.isNotEmpty()
            && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            //启动默认界面
            ScanUtil.startScan(
                this,
                REQUEST_CODE_SCAN_ONE,
                HmsScanAnalyzerOptions.Creator().create()
            )
        }
    }

    /**
     * Passed to ScanUtil.startScan and matched again in onActivityResult to recognise the scan
     * screen's result.
     */
    private val REQUEST_CODE_SCAN_ONE = 1

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled scan or a result without an Intent is ignored, and the activity stays open.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return
        }
        if (requestCode == REQUEST_CODE_SCAN_ONE) {
            // A missing HmsScan extra also ends handling without any message.
            val hmsScan = data.getParcelableExtra<HmsScan>(ScanUtil.RESULT) ?: return
            Log.i("--------", "value-----------${hmsScan.getOriginalValue()}")
            //扫描二维码成功，解析二维码，进行扫码登录操作，其中 value 就是二维码内容
            var value: String = hmsScan.getOriginalValue()
            onScanResult(value)
        }
    }

    private fun onScanResult(result: String) {
        var uuid : String
        var dockNumber : String
        // The first 61 characters are dropped and the rest (none of a shorter text) is taken as the
        // uuid. For example, a remainder of "abc&instrumentNumber=7" gives uuid "abc" and dockNumber
        // "7". Only the second '&' segment is read, and its value is whatever follows the first '='.
        uuid = result.drop(61)
        // Without the marker the whole remainder is the uuid and dockNumber is sent as an empty
        // string.
        if (uuid.contains("instrumentNumber")){
            val parts: List<String> = uuid.split("&")
            val instrumentParts: List<String> = parts[1].split("=")
            uuid=parts[0]
            dockNumber=instrumentParts[1]
        }else{
            dockNumber=""
        }
        codeLogin(uuid, dockNumber)
    }
    //扫码登录
    private fun codeLogin(uuid: String, dockNumber: String) {
        showLoading()
        launch {
            // Any exception from the request is turned into a toast on the main thread and a null
            // entity. The code after withContext therefore sees null instead of a thrown error.
            val entity: HttpResponseEntity<ScanLogin>? = withContext(Dispatchers.IO) {
                try {
                    RetrofitService.default.scanLogin(uuid, dockNumber)
                } catch (e: Exception) {
                    withContext(Dispatchers.Main) {
                        showToast("网络请求失败！")
                        null
                    }
                }
            }
            // Loading is dismissed for both a response and a failed request before the entity is
            // examined.
            dismissLoading()
            entity?.apply {
                Log.i("-----", "message---------${message}")
                Log.i("-----", "data---------${data}")
                Log.i("-----", "status---------${status}")
                if (isSuccess()) {
                    data?.run {
                        // A payVersion of 0 only shows a success toast; any other value opens
                        // PayActivity with the price and expire returned by the server.
                        if (payVersion == 0) {
                            showToast("登录成功")
                        } else {
                            toPay(uuid, dockNumber,price,expire)
                        }
                    }
                } else {
                    showToast("uuid:${uuid}")
                    showToast(message ?: "登录失败")
                }
            }
            // Runs for every outcome of the request, including a null entity, so one scan attempt
            // always ends by closing this screen.
            findViewById<ZXingView>(R.id.mZXingView).stopCamera()
            onBackPressed()
        }

    }

    /**
     * Extras go through Anko's startActivity; the dock number travels under the key "pubNum", and
     * expire stays a Long.
     */
    fun toPay(uuid: String, pubNum: String, price: String, expire: Long){
        startActivity<PayActivity>(
            "uuid" to uuid,
            "pubNum" to pubNum,
            "price" to price,
            "expire" to expire
        )
    }

}
