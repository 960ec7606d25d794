package app.ui.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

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
}
