// Stand-in for the Jetpack Compose UI toolkit (ui.graphics.painter), which the registry does not serve for Android:
// a painter holds the drawable it would draw.
package androidx.compose.ui.graphics.painter

import android.graphics.drawable.Drawable

open class Painter(val drawable: Drawable? = null)
