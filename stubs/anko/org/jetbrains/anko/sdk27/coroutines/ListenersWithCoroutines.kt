/*
 * Stand-in for Anko's coroutine listeners (org.jetbrains.anko.sdk27.coroutines), which no
 * registry serves: onClick and textChangedListener { afterTextChanged { } }, each handler
 * launched in the given context (the main thread by default).
 */
package org.jetbrains.anko.sdk27.coroutines

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

fun View.onClick(
    context: CoroutineContext = Dispatchers.Main,
    handler: suspend CoroutineScope.(v: View?) -> Unit
) {
    setOnClickListener { v -> GlobalScope.launch(context) { handler(v) } }
}

fun TextView.textChangedListener(
    context: CoroutineContext = Dispatchers.Main,
    init: __TextWatcher.() -> Unit
) {
    addTextChangedListener(__TextWatcher(context).apply(init))
}

@Suppress("ClassName")
class __TextWatcher(private val context: CoroutineContext) : TextWatcher {
    private var afterTextChanged: (suspend CoroutineScope.(Editable?) -> Unit)? = null

    fun afterTextChanged(listener: suspend CoroutineScope.(Editable?) -> Unit) {
        afterTextChanged = listener
    }

    /**
     * This stub has no way to set a handler for this callback, or for onTextChanged, so both do
     * nothing; Anko's __TextWatcher also accepts beforeTextChanged and onTextChanged handlers.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val handler = afterTextChanged ?: return
        GlobalScope.launch(context) { handler(s) }
    }
}
