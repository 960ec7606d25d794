// Stand-in for the Jetpack Compose UI toolkit (foundation), which the registry does not serve for Android: a border is not drawn.
package androidx.compose.foundation

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

class BorderStroke(val width: Dp, val color: Color)
