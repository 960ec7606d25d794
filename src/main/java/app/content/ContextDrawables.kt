package app.content

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/** The drawable of [res] in this context's theme, or null if there is none. */
fun Context.drawableOf(@DrawableRes res: Int): Drawable? = ContextCompat.getDrawable(this, res)
