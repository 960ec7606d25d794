package design

import androidx.compose.runtime.Composable

/** The shared design theme of the Compose screens: draws [content] in the app's theme (colours and type come from the views' theme). */
@Composable
fun Theme(content: @Composable () -> Unit) {
    content()
}
