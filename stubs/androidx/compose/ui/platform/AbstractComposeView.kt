// Stand-in for the Jetpack Compose UI toolkit (ui.platform), which the registry does not serve for Android:
// a FrameLayout whose composition runs Content() once; the stand-in's Text adds its views to the view composing.
package androidx.compose.ui.platform

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.compose.runtime.Composable

/** The view whose composition is running (read by the stand-in's Text and stringResource). */
internal var composingView: FrameLayout? = null

abstract class AbstractComposeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    @Composable
    abstract fun Content()

    protected open val shouldCreateCompositionOnAttachedToWindow: Boolean
        get() = true

    fun createComposition() {
        removeAllViews()
        val previous = composingView
        composingView = this
        try {
            Content()
        } finally {
            composingView = previous
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (shouldCreateCompositionOnAttachedToWindow) createComposition()
    }
}
