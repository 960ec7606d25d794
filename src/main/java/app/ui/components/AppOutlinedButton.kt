/*
 * Wraps Material's OutlinedButton with a fixed look, so callers supply only the click handler,
 * enabled flag, modifier, interaction source and content. The enabled flag decides both whether
 * the button reacts and which border colour is drawn, and the interaction source is passed through
 * so callers can observe press and focus states.
 */
package app.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * An outlined button with a minimum height of 48dp.
 * Border: primary colour when enabled, onSurface at the disabled content alpha otherwise.
 * Button colours are the default outlined button colours.
 */
@Composable
fun AppOutlinedButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    content: @Composable RowScope.() -> Unit,
) {
    // The caller's modifier comes first and defaultMinSize is added after it, so the 48dp floor
    // applies only when the incoming minimum height is unconstrained; null elevation means no
    // shadow.
    OutlinedButton(
        onClick = onClick,
        modifier = modifier.defaultMinSize(minHeight = 48.dp),
        enabled = enabled,
        elevation = null,
        border = BorderStroke(
            width = ButtonDefaults.OutlinedBorderSize,
            color = if (enabled) {
                // The enabled border reads the theme's primary colour, so it follows whichever
                // colour palette is active.
                MaterialTheme.colors.primary
            } else {
                // copy keeps onSurface's colour channels and replaces only the alpha, fading the
                // border without defining a separate colour.
                MaterialTheme.colors.onSurface.copy(alpha = ContentAlpha.disabled)
            },
        ),
        shape = MaterialTheme.shapes.small,
        colors = ButtonDefaults.outlinedButtonColors(),
        contentPadding = ButtonDefaults.ContentPadding,
        content = content,
        interactionSource = interactionSource,
    )
}
