package components

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * An info box holding its [content]; tapping it runs [onClick].
 */
@Composable
fun AppInfoBox(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    Surface(onClick = onClick, modifier = modifier, content = content)
}
