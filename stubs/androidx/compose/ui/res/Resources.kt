// Stand-in for the Jetpack Compose UI toolkit (ui.res), which the registry does not serve for Android.
package androidx.compose.ui.res

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.composingView

@Composable
fun stringResource(id: Int): String = composingView!!.context.getString(id)

@Composable
fun dimensionResource(id: Int): androidx.compose.ui.unit.Dp = composingView!!.resources.let { androidx.compose.ui.unit.Dp(it.getDimension(id) / it.displayMetrics.density) }

@Composable
fun painterResource(id: Int): androidx.compose.ui.graphics.painter.Painter =
    androidx.compose.ui.graphics.painter.Painter(composingView!!.context.getDrawable(id))
