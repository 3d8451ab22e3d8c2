/*
 * Stand-in for Toasty under the package the code imports (es.dmoule.toasty; no registry serves
 * any artifact with it): warning() makes a plain short Toast with the message.
 */
package es.dmoule.toasty

import android.content.Context
import android.widget.Toast

object Toasty {
    @JvmStatic
    fun warning(context: Context, message: CharSequence): Toast =
        Toast.makeText(context, message, Toast.LENGTH_SHORT)
}
