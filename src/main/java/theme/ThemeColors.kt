package theme

import android.content.Context
import android.util.TypedValue

/**
 * Colours resolved from the current theme. No file held this object: written from its caller (the top-up
 * amount card, AmountCardSelection, colours itself from theme attributes), only the member it calls.
 */
object ThemeColors {
    /** The colour [attr] resolves to in [context]'s theme (a colour state list gives its default colour). */
    fun resolve(context: Context, attr: Int): Int {
        val value = TypedValue()
        require(context.theme.resolveAttribute(attr, value, true)) { "Could not resolve theme attribute $attr" }
        return if (value.resourceId != 0) androidx.core.content.ContextCompat.getColor(context, value.resourceId) else value.data
    }
}
