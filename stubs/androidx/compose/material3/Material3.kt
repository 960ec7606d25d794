// Stand-in for the Jetpack Compose UI toolkit (material3), which the registry does not serve for Android:
// Text adds a TextView to the view whose composition is running; styles are not applied.
package androidx.compose.material3

import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.composingView

object MaterialTheme {
    val typography = Typography()
}

class Typography {
    val bodyMedium: Any? = null
    val titleMedium: Any? = null
}

@Composable
fun Text(text: String, style: Any? = null) {
    val parent = composingView ?: return
    val column = parent.getChildAt(0) as? LinearLayout
        ?: LinearLayout(parent.context).apply { orientation = LinearLayout.VERTICAL; parent.addView(this) }
    column.addView(TextView(parent.context).apply { this.text = text })
}

@Composable
fun Text(text: androidx.compose.ui.text.AnnotatedString, style: Any? = null) = Text(text.text, style)

/** The stand-in draws no icons. */
@Composable
fun Icon(painter: androidx.compose.ui.graphics.painter.Painter, contentDescription: String?, modifier: androidx.compose.ui.Modifier = androidx.compose.ui.Modifier,
    tint: androidx.compose.ui.graphics.Color = androidx.compose.ui.graphics.Color.Unspecified) {
}

/** The [content]'s last view (the stand-in's button word) calls [onClick] when tapped. */
@Composable
fun TextButton(onClick: () -> Unit, content: @Composable () -> Unit) {
    content()
    (composingView?.getChildAt(0) as? LinearLayout)?.run { getChildAt(childCount - 1) }?.setOnClickListener { onClick() }
}

@Composable
fun HorizontalDivider() {
    val column = composingView?.getChildAt(0) as? LinearLayout ?: return
    column.addView(android.view.View(column.context).apply { setBackgroundColor(0x1F000000) }, LinearLayout.LayoutParams(-1, 1))
}

/** A clickable surface: like [TextButton], the [content]'s last view calls [onClick] when tapped. */
@Composable
fun Surface(onClick: () -> Unit, modifier: androidx.compose.ui.Modifier = androidx.compose.ui.Modifier, content: @Composable () -> Unit) =
    TextButton(onClick, content)
