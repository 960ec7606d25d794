package app.ui.color

import android.graphics.Color

/** This colour, or [fallback] when this one is unset (transparent 0, the default of a colour the server left out). */
fun Int.firstNonDefault(fallback: Int): Int = if (this != Color.TRANSPARENT) this else fallback
