/*
 * Joins body text and a link phrase into one annotated string and shows it in a single body1 Text,
 * so both wrap together as one paragraph.
 */
package app.ui.components

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle

@Composable
fun AppTextWithActionLink(
    body: String,
    linkText: String,
    onClick: (() -> Unit)?,
) {
    val annotatedText = buildAnnotatedString {
        append(body)
        // The separating space stays outside the link span, so it is neither underlined nor
        // clickable; an empty body leaves the text starting with this space.
        append(" ")

        // Without a click handler the link text is only styled, not clickable.
        onClick?.let {
            // linkText doubles as the annotation tag, and the listener ignores the link it
            // receives and simply calls onClick.
            withLink(
                LinkAnnotation.Clickable(
                    tag = linkText,
                    styles = TextLinkStyles(
                        style = SpanStyle(
                            color = MaterialTheme.colors.primary,
                            textDecoration = TextDecoration.Underline,
                        ),
                    ),
                    linkInteractionListener = {
                        onClick()
                    },
                ),
            ) {
                append(linkText)
            }
        } ?: withStyle(
            style = SpanStyle(
                color = MaterialTheme.colors.primary,
                textDecoration = TextDecoration.Underline,
            ),
        ) {
            // The elvis branch runs only for a null onClick, because let returns withLink's
            // result, which is never null here.
            append(linkText)
        }
    }

    // body1 styles the whole text, and the span's colour and underline override it only across the
    // link phrase.
    Text(
        text = annotatedText,
        style = MaterialTheme.typography.body1,
    )
}
