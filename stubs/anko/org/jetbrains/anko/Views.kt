/*
 * Stand-in for Anko's view properties (org.jetbrains.anko), which no registry serves: the
 * write-only shorthands the screens and adapters assign (textColor, backgroundColor,
 * backgroundResource, imageResource, margin) and the matchParent constant.
 */
package org.jetbrains.anko

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

const val matchParent: Int = ViewGroup.LayoutParams.MATCH_PARENT

var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)

var View.backgroundColor: Int
    get() = (background as? ColorDrawable)?.color ?: Color.TRANSPARENT
    set(value) = setBackgroundColor(value)

/** Only set by the code; a resource id cannot be read back from a view. */
var View.backgroundResource: Int
    @Deprecated("write-only", level = DeprecationLevel.ERROR) get() = throw UnsupportedOperationException("write-only")
    set(value) = setBackgroundResource(value)

/** Only set by the code; a resource id cannot be read back from a view. */
var ImageView.imageResource: Int
    @Deprecated("write-only", level = DeprecationLevel.ERROR) get() = throw UnsupportedOperationException("write-only")
    set(value) = setImageResource(value)

/** Sets all four margins. */
var ViewGroup.MarginLayoutParams.margin: Int
    @Deprecated("write-only", level = DeprecationLevel.ERROR) get() = throw UnsupportedOperationException("write-only")
    set(value) = setMargins(value, value, value, value)
