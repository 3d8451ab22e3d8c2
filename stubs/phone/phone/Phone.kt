/*
 * The phone for the start and the tests: under Robolectric it starts stubs/server in-process,
 * points the app at it, launches the manifest's launcher activity as Android would, keeps the stack
 * of started activities (results included), and acts as a user: tap a view by id name or text,
 * type into a view, scan a QR text, back, wait until the main looper and background work settle,
 * take a screenshot. screen() tells what a user sees: the foreground activity, the visible texts
 * of the top window (activity, dialog or popup) and the latest toast.
 */
package phone

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.TextView
import android.widget.Toast
import com.huawei.hms.hmsscankit.ScanUtil
import com.ralritec.hzdy2.app.AppDatabase
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import stubserver.BackendServer
import java.io.File
import java.io.FileOutputStream

class Phone(val server: BackendServer = BackendServer.start(0)) {
    private class Screen(val controller: ActivityController<out Activity>, val caller: Activity?, val requestCode: Int)

    private val app = RuntimeEnvironment.getApplication()
    private val stack = ArrayList<Screen>()
    private var account = ""
    private var lastToast: Toast? = null

    init {
        System.setProperty("hzdy.base.url", server.baseUrl())
        // each run starts as a freshly installed app: no database left open by an earlier one
        ReflectionHelpers.setStaticField(AppDatabase::class.java, "INSTANCE", null)
    }

    val activity: Activity get() = stack.last().controller.get()

    /** Starts the launcher activity of the manifest, as tapping the app's icon does. */
    fun launch(): Phone {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        start(intent, null, -1)
        return waitIdle()
    }

    fun tapId(name: String) = tap(awaitView { findById(name) } ?: error("no view with id $name"))

    fun tapText(text: String) = tap(awaitView { findByText(text) } ?: error("no view with text $text"))

    fun type(idName: String, text: String): Phone {
        val value = if (text == "\$sms") server.lastCode(account) ?: error("no SMS for $account") else text
        if (Regex("^1\\d{10}$|@").containsMatchIn(value)) account = value
        (awaitView { findById(idName) } as? TextView ?: error("no text field $idName")).text = value
        return waitIdle()
    }

    /** The QR text that the next scan reads: an instrument number or the whole text. */
    fun qr(text: String): Phone {
        ScanUtil.setNextResult(if (text.contains("loginUUID")) text else BackendServer.qrText(text))
        return this
    }

    fun back(): Phone {
        val dialog = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && owner(it.context) === activity }
        val popup = shadowOf(app).latestPopupWindow?.takeIf { it.isShowing && owner(it.contentView?.context) === activity }
        when {
            popup != null && windowIndex(popup.contentView?.rootView) > windowIndex(dialog?.window?.decorView) -> popup.dismiss()
            dialog != null -> dialog.onBackPressed()
            else -> {
                activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
                activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
            }
        }
        return waitIdle()
    }

    /** Runs the main looper until the app's background work and its answers have settled. */
    fun waitIdle(): Phone {
        var quiet = 0
        val end = System.currentTimeMillis() + 20000
        while (quiet < 4 && System.currentTimeMillis() < end) {
            val looper = shadowOf(Looper.getMainLooper())
            val busy = !looper.isIdle || backgroundBusy()
            looper.idle()
            follow()
            quiet = if (busy) 0 else quiet + 1
            Thread.sleep(50)
        }
        return this
    }

    /** A view that is still on its way (a slow answer) is waited for, up to 10 s, as a user waits. */
    private fun awaitView(find: () -> View?): View? {
        val end = System.currentTimeMillis() + 10000
        var view = find()
        while (view == null && System.currentTimeMillis() < end) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
            follow()
            view = find()
        }
        return view
    }

    /** A coroutine worker or an HTTP call of the app's is running. */
    private fun backgroundBusy() = Thread.getAllStackTraces().keys.any {
        (it.name.startsWith("DefaultDispatcher-worker") || it.name.startsWith("OkHttp")) &&
                it.state == Thread.State.RUNNABLE
    }

    fun screenshot(file: File): Phone {
        val root = windows().last()
        val bitmap = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.absoluteFile.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return this
    }

    /** The visible texts of the top window, in screen order. */
    fun texts(): List<String> = ArrayList<String>().also { collect(windows().last(), it) }

    fun toast(): String? {
        val toast = ShadowToast.getLatestToast() ?: return null
        val texts = ArrayList<String>()
        toast.view?.let { collect(it, texts, false) }
        return texts.joinToString(" ").ifEmpty { ShadowToast.getTextOfLatestToast() }
    }

    fun screen(): String {
        val toast = ShadowToast.getLatestToast()
        val isNew = toast != null && toast !== lastToast
        lastToast = toast
        val top = windows().last()
        val window = if (top === activity.window.decorView) "" else "  window: ${windowName(top)}\n"
        return "  activity: ${activity.javaClass.simpleName}\n$window" +
                "  texts: ${texts().joinToString(" | ")}\n" +
                "  toast: ${toast() ?: "-"}${if (isNew) " (new)" else ""}"
    }

    /** Closes every screen (so nothing stays registered for events) and stops the server. */
    fun stop() {
        for (screen in stack.asReversed()) {
            if (!screen.controller.get().isDestroyed) runCatching { screen.controller.pause().stop().destroy() }
        }
        server.stop()
    }

    private fun tap(view: View): Phone {
        var v: View? = view
        while (v != null && !v.isClickable) v = v.parent as? View
        (v ?: view).performClick()
        return waitIdle()
    }

    private fun windows(): List<View> {
        @Suppress("UNCHECKED_CAST")
        val all = ReflectionHelpers.getField<ArrayList<View>>(WindowManagerGlobal.getInstance(), "mViews")
        val decor = activity.window.decorView
        val from = all.indexOf(decor)
        return listOf(decor) + all.drop(from + 1).filter {
            from >= 0 && it.isAttachedToWindow && it.visibility == View.VISIBLE && owner(it.context) === activity
        }
    }

    private fun owner(context: Context?): Activity? = when (context) {
        is Activity -> context
        is ContextWrapper -> owner(context.baseContext)
        else -> null
    }

    private fun windowIndex(view: View?): Int {
        @Suppress("UNCHECKED_CAST")
        val all = ReflectionHelpers.getField<ArrayList<View>>(WindowManagerGlobal.getInstance(), "mViews")
        return if (view == null) -1 else all.indexOf(view)
    }

    private fun windowName(root: View): String =
        if (ShadowDialog.getShownDialogs().any { it.window?.decorView === root }) "dialog" else "popup"

    private fun findById(name: String): View? {
        val id = app.resources.getIdentifier(name, "id", app.packageName)
        if (id == 0) return null
        return windows().asReversed().asSequence().mapNotNull { find(it) { v -> v.id == id && onScreen(v) } }.firstOrNull()
            ?: windows().asReversed().asSequence().mapNotNull { it.findViewById<View>(id) }.firstOrNull()
    }

    private fun findByText(text: String): View? =
        windows().asReversed().asSequence().mapNotNull { root ->
            find(root) { it is TextView && onScreen(it) && it.text.toString() == text }
                ?: find(root) { it is TextView && onScreen(it) && it.text.toString().contains(text) }
        }.firstOrNull()

    private fun find(view: View, match: (View) -> Boolean): View? {
        if (match(view)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), match)?.let { return it }
        return null
    }

    /** Shown and, once laid out, across the screen's width (not on a pager's other page); what lies below is reached by scrolling. */
    private fun onScreen(view: View): Boolean {
        if (!view.isShown) return false
        val at = IntArray(2).also { view.getLocationOnScreen(it) }
        return view.width == 0 || (at[0] < view.resources.displayMetrics.widthPixels && at[0] + view.width > 0)
    }

    private fun collect(view: View, out: MutableList<String>, shownOnly: Boolean = true) {
        if (shownOnly && !onScreen(view)) return
        if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString().replace("\n", " "))
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), out, shownOnly)
    }

    /** Starts what the app started, and closes what it finished, handing results back. */
    private fun follow() {
        while (true) {
            val started = shadowOf(app).nextStartedActivityForResult ?: break
            val component = started.intent.component
            if (component == null || component.packageName != app.packageName) {
                println("  [intent] ${started.intent.action} ${started.intent.data ?: ""}")
                continue
            }
            start(started.intent, stack.lastOrNull()?.controller?.get(), started.requestCode)
        }
        val top = stack.last()
        for (screen in stack.toList()) {
            val closed = screen.controller.get()
            if (stack.size == 1 || !(closed.isFinishing || closed.isDestroyed)) continue
            stack.remove(screen)
            if (!closed.isDestroyed) {
                if (screen === top) screen.controller.pause().stop()
                screen.controller.destroy()
            }
            val caller = screen.caller
            if (caller != null && screen.requestCode >= 0 && stack.any { it.controller.get() === caller }) {
                deliver(caller, screen.requestCode, shadowOf(closed).resultCode, shadowOf(closed).resultIntent)
            }
        }
        if (stack.last() !== top) stack.last().controller.restart().resume()
    }

    private fun start(intent: Intent, caller: Activity?, requestCode: Int) {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<out Activity>
        stack.lastOrNull()?.controller?.let { if (!it.get().isFinishing) it.pause().stop() }
        stack.add(Screen(Robolectric.buildActivity(cls, intent).setup(), caller, requestCode))
    }

    private fun deliver(caller: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        val method = Activity::class.java.getDeclaredMethod(
            "onActivityResult", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Intent::class.java
        )
        method.isAccessible = true
        method.invoke(caller, requestCode, resultCode, data)
    }
}
