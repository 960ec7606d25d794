package app.ui.components

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/** An alert box of [alertLevel]: its [title], [text] and [content]; [onDismiss] when given closes it. */
@Composable
fun AlertComponent(
    alertLevel: AlertLevel,
    title: String,
    text: String,
    onDismiss: (() -> Unit)? = null,
    content: @Composable () -> Unit
) {
    Text(text = title)
    Text(text = text)
    content()
    onDismiss?.let { TextButton(onClick = it) { Text(text = stringResource(dk.velrilia.projects.dart.R.string.toolbar_close)) } }
}
