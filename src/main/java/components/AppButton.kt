/*
 * Material Button given a default minimum height of 48dp; the click handler and the row content
 * pass through unchanged.
 */
package components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.material.Button
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * A filled button with a minimum height of 48dp, like [app.ui.components.AppOutlinedButton].
 */
@Composable
fun AppButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable RowScope.() -> Unit,
) {
    // The minimum height is chained onto the caller's modifier instead of replacing it, so the
    // caller's own modifiers still apply.
    Button(
        onClick = onClick,
        modifier = modifier.defaultMinSize(minHeight = 48.dp),
        content = content,
    )
}
