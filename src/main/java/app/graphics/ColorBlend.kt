package app.graphics

import androidx.core.graphics.ColorUtils

/** Colour mixing. */
object ColorBlend {
    /** [color1] blended toward [color2] by [ratio] (0 = color1, 1 = color2). */
    fun mix(color1: Int, color2: Int, ratio: Float): Int = ColorUtils.blendARGB(color1, color2, ratio)
}
