/*
 * Reads one color from the slide view's styled attributes, falling back to defaultColor, and
 * recycles the TypedArray after the read.
 */
package app.ui.slide

import android.content.Context
import android.util.AttributeSet

fun Context.resolveThemeColor(
    index: Int,
    defaultColor: Int,
    attrs: AttributeSet?,
    defStyle: Int): Int {
    val theme = this.theme.obtainStyledAttributes(attrs, SlideToActAttrs.attributes, defStyle, SlideToActStyles.defaultStyle)
    return theme.getColor(index, defaultColor).also { theme.recycle() }
}
