// Stand-in for the Jetpack Compose UI toolkit (ui.text), which the registry does not serve for Android:
// an annotated string is its plain text; styles are not applied.
package androidx.compose.ui.text

import android.text.Html
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextDecoration

class AnnotatedString(val text: String) {
    companion object
}

class SpanStyle(val color: Color = Color.Unspecified, val fontStyle: FontStyle? = null, val textDecoration: TextDecoration? = null)

class TextLinkStyles(val style: SpanStyle? = null)

/** The text of [htmlString] with its tags read (Android's own HTML parser). */
fun AnnotatedString.Companion.fromHtml(htmlString: String, linkStyles: TextLinkStyles? = null): AnnotatedString =
    AnnotatedString(Html.fromHtml(htmlString, Html.FROM_HTML_MODE_LEGACY).toString().trim())
