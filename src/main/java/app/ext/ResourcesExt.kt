package app.ext

import android.content.res.Resources
import android.util.TypedValue

/** Converts [dpValue] from dp to pixels using these resources' display metrics. */
fun Resources.dpToPx(dpValue: Float): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, displayMetrics)
