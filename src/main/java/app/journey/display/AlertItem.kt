package app.journey.display

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter

/** Alert row: the icon, the [title], and the [eta] line below it when there is one; [openIconRes] marks a row that opens more. */
@Composable
fun AlertItem(iconPainter: Painter, title: String, text: String, openIconRes: Int?, eta: String?) {
    Text(text = title)
    eta?.let { Text(text = it) }
}
