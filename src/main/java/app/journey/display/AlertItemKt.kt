/*
 * Shows an alert as a header and an optional body. The header holds an icon, the title and an
 * optional subtitle, and screen readers announce it as one node using the given description. The
 * body is parsed from HTML, and its links are drawn blue, italic and underlined.
 */
package app.journey.display

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import designsystem.SmallSpacer

@Composable
fun AlertItem(
    iconPainter: Painter,
    title: String,
    headerContentDescription: String,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
    description: String? = null,
) {
    Column(
        modifier = modifier,
    ) {
        // The header is read out as a single node with its own description.
        Column(
            modifier =
                Modifier
                    .semantics(mergeDescendants = true) {}
                    .clearAndSetSemantics {
                        // Clearing the semantics drops what the child texts would say, so a screen
                        // reader speaks headerContentDescription instead of the title and
                        // subtitle. The merge above makes the whole header a single focus target.
                        contentDescription = headerContentDescription
                    },
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The icon has no description of its own because the header is described as a
                // whole. Color.Unspecified keeps the painter's own colours instead of tinting it
                // with the content colour.
                Icon(
                    painter = iconPainter,
                    contentDescription = null,
                    modifier = Modifier.padding(24.dp),
                    tint = Color.Unspecified,
                )
                SmallSpacer()
                Text(
                    text = title,
                    style = MaterialTheme.typography.titleMedium,
                )
            }
            // Only null hides the subtitle and its spacer. An empty string still adds an empty
            // Text and the gap below it.
            if (subtitle != null) {
                Text(
                    text = subtitle,
                    style = MaterialTheme.typography.bodyMedium,
                )
                SmallSpacer()
            }
        }

        if (description != null) {
            // fromHtml turns markup in description into styled spans. Links in it get the
            // SpanStyle passed through TextLinkStyles, and all other text keeps the default style.
            Text(
                text =
                    AnnotatedString.fromHtml(
                        description,
                        linkStyles =
                            TextLinkStyles(
                                style =
                                    SpanStyle(
                                        color = Color.Blue,
                                        fontStyle = FontStyle.Italic,
                                        textDecoration = TextDecoration.Underline,
                                    ),
                            ),
                    ),
            )
        }
    }
}
