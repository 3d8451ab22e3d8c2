package com.ralritec.hzdy2.utis

import android.Manifest
import android.app.Application
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import cn.jiguang.verifysdk.api.JVerificationInterface
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.UtilsTransActivity
import com.ralritec.hzdy2.ui.login.CodeLoginActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import phone.Phone
import phone.start

@RunWith(RobolectricTestRunner::class)
class AuthLoginUintTest {
    private val phone = Phone()

    init {
        // a fresh process: PermissionUtils asks the application of this test, not one kept from an earlier test
        ReflectionHelpers.setStaticField(Utils::class.java, "sApp", null)
        // This lets the !! below fail unless this test's own login call stored a config again.
        ReflectionHelpers.setStaticField(JVerificationInterface::class.java, "portraitConfig", null)
    }

    @After
    fun tearDown() = phone.stop()

    @Test
    fun oneClickLoginUnavailableFallsBackToTheCodeLoginScreen() {
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
        )
        phone.start().tapId("rb_mine").tapId("tv_login")
        // the one-click sign-in was asked for, with the app's own links on its screen, and answered unavailable
        val links = JVerificationInterface.portraitConfig!!.customViews.map { (it.first as TextView).text.toString() }
        assertEquals(listOf("非本机号码登录", "卡号码登录"), links)
        assertEquals(CodeLoginActivity::class.java, phone.activity.javaClass)

        // the helper's screen closed, the application holds none of its callbacks
        phone.stop()
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Reads Application's private callback list by reflection. Any class whose name starts
        // with AuthLoginUint's name, including its nested and anonymous classes, counts as left
        // behind.
        val callbacks = ReflectionHelpers.getField<List<Any>>(app, "mActivityLifecycleCallbacks")
        assertTrue(callbacks.none { it.javaClass.name.startsWith(AuthLoginUint::class.java.name) })
    }

    @Test
    fun withoutThePermissionsItAsksForThemOverTheCodeLoginScreen() {
        phone.start().tapId("rb_mine").tapId("tv_login")
        assertEquals(UtilsTransActivity::class.java, phone.activity.javaClass)
        // This is Robolectric's record of the last requestPermissions call made on the front
        // activity.
        val asked = shadowOf(phone.activity).lastRequestedPermission.requestedPermissions.toList()
        assertTrue(asked.containsAll(listOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)))

        phone.back()
        assertEquals(CodeLoginActivity::class.java, phone.activity.javaClass)
    }
}
