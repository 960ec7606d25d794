package app.color

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt

/**
 * Theme colours by attribute. Written from its caller
 * (com/velrilia/mobility/app/confirmation/ConfirmationController.kt).
 */
object ColorCompat {
    /** The colour the context's theme gives [attr], or [defaultColor] when the theme does not set it. */
    @ColorInt
    fun getColor(context: Context, @AttrRes attr: Int, @ColorInt defaultColor: Int): Int {
        val value = TypedValue()
        return if (context.theme.resolveAttribute(attr, value, true) &&
            value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT
        ) value.data else defaultColor
    }
}
