/*
 * The phone for the start and the tests: under Robolectric it starts stubs/server in-process,
 * points the app at it, launches the manifest's launcher activity as Android would, keeps the stack
 * of started activities (results included), and acts as a user: tap a view by id name or text,
 * touch a view at a point, type into a view, scan a QR text, allow what it asks for, back, wait
 * until the main looper and background work settle, take a screenshot. Its speech engine comes up
 * with Chinese, as a phone's does. screen() tells what a user sees: the foreground activity, the
 * visible texts of the top window (activity, dialog or popup), what it asks permission for, the
 * page a web view loads, the latest toast and speech.
 */
package phone

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.speech.tts.TextToSpeech
import android.view.Choreographer
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.webkit.WebView
import android.widget.TextView
import android.widget.Toast
import com.huawei.hms.hmsscankit.ScanUtil
import com.ralritec.hzdy2.app.AppDatabase
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import stubserver.BackendServer
import java.io.File
import java.io.FileOutputStream
import java.util.Locale

class Phone(val server: BackendServer = BackendServer.start(0)) {
    private class Screen(val controller: ActivityController<out Activity>, val caller: Activity?, val requestCode: Int)

    private val app = RuntimeEnvironment.getApplication()
    private val stack = ArrayList<Screen>()
    private var account = ""
    private var lastToast: Toast? = null
    private val speakers = LinkedHashMap<TextToSpeech, Int>() // the app's speech engines: texts of each already told
    private var lastSpoken: String? = null
    private var answered: ShadowActivity.PermissionsRequest? = null

    init {
        System.setProperty("hzdy.base.url", server.baseUrl())
        // frames come when the phone's clock reaches them, so an endless animation can't hold the looper
        ShadowChoreographer.setPaused(true)
        ShadowTextToSpeech.addLanguageAvailability(Locale.CHINA)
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

    /** Touches a view by id name at a point of it (in the view's pixels): down, then up, as a finger does. */
    fun touch(idName: String, x: Float, y: Float) = touch(awaitView { findById(idName) } ?: error("no view with id $idName"), x, y)

    fun touch(view: View, x: Float, y: Float): Phone {
        // the finger meets what the screen shows: the view is drawn as the screen draws it
        view.draw(Canvas(Bitmap.createBitmap(maxOf(view.width, 1), maxOf(view.height, 1), Bitmap.Config.ARGB_8888)))
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        return waitIdle()
    }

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

    /** Grants what the top screen last asked for, as tapping "Allow" in the system's dialog does. */
    fun allow(): Phone {
        val asked = pendingRequest() ?: error("no permission asked")
        answered = asked
        shadowOf(app).grantPermissions(*asked.requestedPermissions)
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        return waitIdle()
    }

    private fun pendingRequest() = shadowOf(activity).lastRequestedPermission?.takeIf { it !== answered }

    fun back(): Phone {
        val dialog = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && owner(it.context) === activity }
        val popup = shadowOf(app).latestPopupWindow?.takeIf { it.isShowing && it.contentView?.rootView in windows() }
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
            settle()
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
            settle()
            view = find()
        }
        return view
    }

    /**
     * Runs what is due on the main looper and the frames that the screens ask for, up to a second of
     * the phone's time (an endless animation runs on), then follows the activities and brings up
     * new speech engines.
     */
    private fun settle() {
        val looper = shadowOf(Looper.getMainLooper())
        looper.idle()
        var frames = 0
        while (ReflectionHelpers.getField<Boolean>(Choreographer.getInstance(), "mFrameScheduled") && frames++ < 66) {
            looper.idleFor(ShadowChoreographer.getFrameDelay())
        }
        follow()
        val tts = ShadowTextToSpeech.getLastTextToSpeechInstance()
        if (tts != null && tts !in speakers) {
            speakers[tts] = 0
            shadowOf(tts).onInitListener.onInit(TextToSpeech.SUCCESS)
        }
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
        val page = (find(top) { it is WebView } as WebView?)?.let { shadowOf(it).lastLoadedUrl }
        var spoke = false
        for (entry in speakers.entries) {
            val said = shadowOf(entry.key).spokenTextList
            if (said.size > entry.value) lastSpoken = said.last().also { spoke = true; entry.setValue(said.size) }
        }
        return "  activity: ${activity.javaClass.simpleName}\n$window" +
                "  texts: ${texts().joinToString(" | ")}\n" +
                (pendingRequest()?.let { "  asks for: ${it.requestedPermissions.joinToString()} (allow)\n" } ?: "") +
                (page?.let { "  web page: $it\n" } ?: "") +
                "  toast: ${toast() ?: "-"}${if (isNew) " (new)" else ""}\n" +
                "  speech: ${lastSpoken ?: "-"}${if (spoke) " (new)" else ""}"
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
            // a popup inflated with the application context has no activity: it is the top activity's
            from >= 0 && it.isAttachedToWindow && it.visibility == View.VISIBLE && owner(it.context).let { o -> o == null || o === activity }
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
