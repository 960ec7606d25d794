/*
 * Hosts Compose content inside a classic view hierarchy and wraps whatever is passed to setContent
 * in AppTheme. Composition is deferred: until setContent runs, the view does not compose when
 * attached. Once content is set, it composes on attach, or at once if the view is already
 * attached.
 */
package com.velrilia.app.base.ui.compose

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.AbstractComposeView
import app.theme.AppTheme

// Custom ComposeView that applies the theme to it's content
class ThemedComposeView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttrs: Int = 0
) : AbstractComposeView(context, attrs, defStyleAttrs) {

    // Kept in Compose state so that replacing the content recomposes the existing composition.
    private var contentState by mutableStateOf<(@Composable () -> Unit)?>(null)
    private var contentSet = false

    override fun getAccessibilityClassName(): CharSequence {
        return ThemedComposeView::class.java.name
    }

    override val shouldCreateCompositionOnAttachedToWindow: Boolean
        get() = contentSet

    @Composable
    override fun Content() {
        contentState?.invoke()
    }

    fun setContent(content: @Composable () -> Unit) {
        contentSet = true
        contentState = {
            AppTheme {
                content()
            }
        }
        if (isAttachedToWindow) {
            createComposition()
        }
    }
}
