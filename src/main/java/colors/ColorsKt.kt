package colors

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt

/** The theme's colour for [attr], or [default] when the theme has none. */
@ColorInt
fun getColorOrDefault(context: Context, @AttrRes attr: Int, @ColorInt default: Int): Int {
    val value = TypedValue()
    return if (context.theme.resolveAttribute(attr, value, true)) value.data else default
}
