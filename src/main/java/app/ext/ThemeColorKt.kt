package app.ext

import android.util.TypedValue
import android.view.View

/** The colour the view's theme gives the attribute [attr]. */
fun View.resolveThemeColor(attr: Int): Int =
    TypedValue().also { context.theme.resolveAttribute(attr, it, true) }.data
