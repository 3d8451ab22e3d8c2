/*
 * Stand-in for Anko's AnkoInternals (org.jetbrains.anko.internals), which no registry serves:
 * builds the Intent for startActivity and puts each pair in as the matching extra.
 *
 * A List whose elements are all Parcelable goes in with putParcelableArrayListExtra (read it with
 * getParcelableArrayListExtra): "ACCOUNT_CHILD" carries an ArrayList<AccountChild>, and
 * AccountChild is Parcelable but not Serializable.
 */
package org.jetbrains.anko.internals

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

object AnkoInternals {

    @JvmStatic
    fun internalStartActivity(ctx: Context, activity: Class<out Activity>, params: Array<out Pair<String, Any?>>) {
        val intent = Intent(ctx, activity)
        if (ctx !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        params.forEach { (key, value) -> putExtra(intent, key, value) }
        ctx.startActivity(intent)
    }

    private fun putExtra(intent: Intent, key: String, value: Any?) {
        when (value) {
            null -> intent.putExtra(key, null as Serializable?)
            is Int -> intent.putExtra(key, value)
            is Long -> intent.putExtra(key, value)
            is Boolean -> intent.putExtra(key, value)
            is Float -> intent.putExtra(key, value)
            is Double -> intent.putExtra(key, value)
            is Short -> intent.putExtra(key, value)
            is Byte -> intent.putExtra(key, value)
            is Char -> intent.putExtra(key, value)
            is CharSequence -> intent.putExtra(key, value)
            is Bundle -> intent.putExtra(key, value)
            is List<*> -> if (value.all { it is Parcelable }) {
                intent.putParcelableArrayListExtra(key, ArrayList(value.map { it as Parcelable }))
            } else if (value is Serializable) {
                intent.putExtra(key, value)
            } else {
                throw IllegalArgumentException("Intent extra $key has wrong type ${value.javaClass.name}")
            }
            is Parcelable -> intent.putExtra(key, value)
            is Serializable -> intent.putExtra(key, value)
            else -> throw IllegalArgumentException("Intent extra $key has wrong type ${value.javaClass.name}")
        }
    }
}
