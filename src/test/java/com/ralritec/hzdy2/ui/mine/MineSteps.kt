/*
 * Steps of the Mine tab's tests, beside phone/Steps.kt: a touch that presses the view as a finger
 * does, a tap whose browser or settings intent is read back, the list scrolled to its end, a tap
 * inside one row of a list, and a request of the test's own to the server.
 */
package com.ralritec.hzdy2.ui.mine

import android.app.Activity
import android.content.ContextWrapper
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.ralritec.hzdy2.app.AppDatabase
import com.google.gson.JsonParser
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import phone.Phone
import phone.loginByCode
import phone.start
import stubserver.BackendServer
import java.net.HttpURLConnection
import java.net.URL

/**
 * Stops the phone and lets go of the app's database, as the phone's start does, so that a test
 * after this one that opens the database itself finds it empty.
 */
fun Phone.stopAndForget() {
    stop()
    ReflectionHelpers.setStaticField(AppDatabase::class.java, "INSTANCE", null)
}

/** Logged in with the SMS code, on the Mine tab. */
fun Phone.openMine(): Phone = start().loginByCode().tapId("rb_mine")

/**
 * The back key. A login restarts MainActivity; a dialog the old one still showed went with it, as
 * Android removes a destroyed activity's windows, so it is closed first.
 */
fun Phone.backKey(): Phone {
    ShadowDialog.getShownDialogs()
        .filter { it.isShowing && (owner(it.context)?.isDestroyed ?: false) }
        .forEach { it.dismiss() }
    return back()
}

private fun owner(context: android.content.Context?): Activity? = when (context) {
    is Activity -> context
    is ContextWrapper -> owner(context.baseContext)
    else -> null
}

private fun Phone.view(idName: String): View {
    val app = RuntimeEnvironment.getApplication()
    return activity.findViewById(app.resources.getIdentifier(idName, "id", app.packageName))
        ?: error("no view with id $idName")
}

/** A finger's tap: down and up on the view, which is pressed while its click runs. */
fun Phone.press(idName: String): Phone {
    val v = view(idName)
    val t = SystemClock.uptimeMillis()
    v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
    v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
    return waitIdle()
}

/** Taps the view and returns the intent it started (a browser's or the system's). */
fun Phone.tapForIntent(idName: String): Intent? {
    view(idName).performClick()
    val intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()
    waitIdle()
    return intent
}

/** Scrolls the list to its last row, as a user does to see what lies below. */
fun Phone.scrollToEnd(listIdName: String): Phone {
    val list = view(listIdName) as RecyclerView
    list.scrollToPosition(list.adapter!!.itemCount - 1)
    return waitIdle()
}

/** In the row of the list that shows rowText, taps the view that shows action. */
fun Phone.tapInRow(rowText: String, action: String): Phone {
    var row: View = find(activity.window.decorView) { it is TextView && it.text.toString() == rowText }
        ?: error("no row with $rowText")
    while (row.parent !is RecyclerView) row = row.parent as View
    (find(row) { it is TextView && it.text.toString() == action } ?: error("no $action in the row of $rowText"))
        .performClick()
    return waitIdle()
}

private fun find(view: View, match: (View) -> Boolean): View? {
    if (match(view)) return view
    if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), match)?.let { return it }
    return null
}

/** A JSON request of the test's own to the server (as another phone would make it); the answer's envelope. */
fun BackendServer.post(path: String, body: String, token: String = ""): JsonObject {
    val http = URL(baseUrl() + path).openConnection() as HttpURLConnection
    http.requestMethod = "POST"
    http.doOutput = true
    http.setRequestProperty("Content-Type", "application/json; charset=utf-8")
    http.setRequestProperty("token", token)
    http.outputStream.use { it.write(body.toByteArray()) }
    return http.inputStream.use { JsonParser.parseString(it.reader().readText()).asJsonObject }
}

/** The server's message to a password login: 操作成功, 密码错误, 账号不存在 */
fun BackendServer.passwordLogin(account: String, password: String): String =
    post("user/passwordSignIn", """{"account":"$account","password":"$password"}""").get("message").asString
