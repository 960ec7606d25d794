// Stand-in for the Jetpack Compose UI toolkit (foundation.layout), which the registry does not serve for Android:
// the modifiers keep the chain as it is; a Spacer adds nothing to the stand-in's column.
package androidx.compose.foundation.layout

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

fun Modifier.fillMaxWidth(): Modifier = this

fun Modifier.padding(all: Dp): Modifier = this

fun Modifier.padding(horizontal: Dp = Dp(0f), vertical: Dp = Dp(0f)): Modifier = this

fun Modifier.width(width: Dp): Modifier = this

fun Modifier.defaultMinSize(minWidth: Dp = Dp(0f), minHeight: Dp = Dp(0f)): Modifier = this

class PaddingValues

interface RowScope {
    fun Modifier.weight(weight: Float): Modifier = this

    companion object : RowScope
}

fun Modifier.height(height: Dp): Modifier = this

fun Modifier.size(size: Dp): Modifier = this

/** The stand-in's Text puts every line in one column, so a column or a row just composes its [content]. */
@Composable
fun Column(modifier: Modifier = Modifier, content: @Composable () -> Unit) = content()

@Composable
fun Row(modifier: Modifier = Modifier, verticalAlignment: Any? = null, content: @Composable RowScope.() -> Unit) = RowScope.content()

@Composable
fun Spacer(modifier: Modifier) {
}

@Composable
fun Box(modifier: Modifier = Modifier, content: @Composable () -> Unit) = content()
