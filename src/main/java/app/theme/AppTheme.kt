/*
 * Composable that wraps the given content in the design library's Theme.
 */
package app.theme

import androidx.compose.runtime.Composable
import design.Theme

@Composable
fun AppTheme(content: @Composable () -> Unit) {

    Theme(
        content = content,
    )
}
