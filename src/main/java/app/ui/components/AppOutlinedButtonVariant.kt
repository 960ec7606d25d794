/*
 * Builds the same OutlinedButton setup as AppOutlinedButton, but uses onPrimary instead of primary
 * for the enabled border and for the content colour. Its parameters and defaults match
 * AppOutlinedButton one for one, so a call site can switch between the two by changing only the
 * function name.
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
 * A variant of [AppOutlinedButton] with a minimum height of 48dp.
 * Border and content: onPrimary colour when enabled.
 * Disabled border: onSurface at the disabled content alpha.
 */
@Composable
fun AppOutlinedButtonVariant(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    content: @Composable RowScope.() -> Unit,
) {
    // The modifier order matters: the caller's modifier is applied first, and the 48dp minimum
    // height is used only where the incoming constraints leave the minimum height open.
    OutlinedButton(
        onClick = onClick,
        modifier = modifier.defaultMinSize(minHeight = 48.dp),
        enabled = enabled,
        elevation = null,
        border = BorderStroke(
            width = ButtonDefaults.OutlinedBorderSize,
            color = if (enabled) {
                // This matches the onPrimary content colour set below, so the outline and the
                // label share one colour while the button is enabled.
                MaterialTheme.colors.onPrimary
            } else {
                // A disabled button gets the same faded onSurface border as AppOutlinedButton, so
                // the two look alike when disabled.
                MaterialTheme.colors.onSurface.copy(alpha = ContentAlpha.disabled)
            },
        ),
        shape = MaterialTheme.shapes.small,
        colors = ButtonDefaults.outlinedButtonColors(
            contentColor = MaterialTheme.colors.onPrimary,
        ),
        contentPadding = ButtonDefaults.ContentPadding,
        content = content,
        interactionSource = interactionSource,
    )
}
