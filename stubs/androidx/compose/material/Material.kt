// Stand-in for the Jetpack Compose UI toolkit (material), which the registry does not serve for Android:
// a button composes its content into the stand-in's column and makes its last view (the button's word) tappable while enabled;
// colours, borders, shapes and elevation are not drawn.
package androidx.compose.material

import android.widget.LinearLayout
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.composingView
import androidx.compose.ui.unit.Dp

object MaterialTheme {
    val colors = Colors()
    val shapes = Shapes()
}

class Colors {
    val primary = Color(0xFF000000)
    val onPrimary = Color(0xFFFFFFFF)
    val onSurface = Color(0xFF000000)
}

class Shapes {
    val small: Any? = null
}

object ContentAlpha {
    const val disabled = 0.38f
}

class ButtonColors

class ButtonElevation

object ButtonDefaults {
    val OutlinedBorderSize = Dp(1f)
    val ContentPadding = PaddingValues()

    fun outlinedButtonColors(contentColor: Color = Color.Unspecified): ButtonColors = ButtonColors()
}

@Composable
fun OutlinedButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = MutableInteractionSource(),
    elevation: ButtonElevation? = null,
    shape: Any? = null,
    border: BorderStroke? = null,
    colors: ButtonColors = ButtonColors(),
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    content: @Composable RowScope.() -> Unit,
) = Button(onClick, modifier, enabled, content = content)

@Composable
fun Button(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    content: @Composable RowScope.() -> Unit,
) {
    RowScope.content()
    val word = (composingView?.getChildAt(0) as? LinearLayout)?.run { getChildAt(childCount - 1) } ?: return
    word.isEnabled = enabled
    if (enabled) word.setOnClickListener { onClick() }
}
