package app.ui6

import androidx.core.graphics.Insets
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import android.graphics.Rect
import android.view.View
import androidx.core.view.WindowInsetsCompat
import app.ime.ImeVisibilityObserver
import androidx.appcompat.app.AppCompatActivity

/**
 * Determines keyboard visibility from the window insets of the activity's content view,
 * and pads the content view at the bottom while the keyboard is visible.
 */

class KeyboardVisibilityTracker(
        val activity: AppCompatActivity
) : ImeVisibilityObserver {

    /**
     * Looked up once at construction; all later reads and padding go to this view.
     */
    val contentView: View = activity.findViewById(android.R.id.content)

    val insetsListener = OnApplyWindowInsetsListener(this::onApplyInsets)

    init {
        /** the content view gets its bottom padding from [insetsListener] */
        WindowCompat.setDecorFitsSystemWindows(activity.window, false)

        ViewCompat.setOnApplyWindowInsetsListener(contentView, insetsListener)
        ViewCompat.requestApplyInsets(contentView)
    }

    /**
     * PUBLICATION may run the initializer more than once under contention, but only one result is
     * kept.
     */
    val imeVisibleSource: MutableStateFlow<Boolean> by lazy(LazyThreadSafetyMode.PUBLICATION) {

        kotlinx.coroutines.flow.MutableStateFlow(isImeVisible()) // initial value
    }

    /**
     * Reading imeVisibleSource here forces the lazy value during construction, after the init
     * block. The seed therefore comes from isImeVisible() at creation time, not at first use.
     */
    val imeVisibilitySubject: Flow<Boolean> = imeVisibleSource

    override fun observeImeVisibility(): Flow<Boolean> = imeVisibilitySubject

    /** returns false when the content view is not attached */
    fun isImeVisible(): Boolean {
        val windowInsets = ViewCompat.getRootWindowInsets(contentView)
                ?: return false.also {
                    getLogger().info { "isImeVisible() cannot determine keyboard visibility; $this is not attached." }
                }

        return windowInsets.isVisible(WindowInsetsCompat.Type.ime())
    }

    /**
     * Pads the view at the bottom by the keyboard and system bar insets while the keyboard is visible
     */
    fun applyImePadding(decorView: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Example: a combined bottom inset of 800 px becomes 800 px of bottom padding. The
        // returned insets keep left, top and right for these types, with bottom set to 0.
        val systemInsets = insets.getInsets(WindowInsetsCompat.Type.ime() or WindowInsetsCompat.Type.systemBars())

        return when {

            isImeVisible() -> {
                getLogger().debug { "Setting systemInsets (l,t,r,b): (0, 0, 0, ${systemInsets.bottom})" }

                // Left, top and right padding are kept; only the bottom changes.
                decorView.setPadding(
                        decorView.paddingLeft, decorView.paddingTop, decorView.paddingRight,
                        /** bottom inset of keyboard and system bars */
                        systemInsets.bottom
                )

                /** The bottom inset is applied as padding, therefore consume it */

                WindowInsetsCompat.Builder(insets)
                        .setInsets(WindowInsetsCompat.Type.ime() or WindowInsetsCompat.Type.systemBars(), Insets.of(Rect(systemInsets.left, systemInsets.top, systemInsets.right, 0)))
                        .build()!!
            }

            else -> {
                /** Keyboard NOT visible, ignore insets & removing padding */
                getLogger().debug {
                    "Ignoring systemInsets (l,t,r,b): (${systemInsets.left}, ${systemInsets.top}, ${systemInsets.right}, ${systemInsets.bottom})"
                }
                getLogger().debug { "Setting decorView padding bottom to 0" }

                // Resets to 0 so bottom padding from an earlier visible state doesn't remain.
                decorView.setPadding(
                        decorView.paddingLeft, decorView.paddingTop, decorView.paddingRight,
                        /** reset bottom padding */
                        0
                )

                // Returned unchanged, so later consumers still receive the full bottom inset.
                insets /** insets with nothing consumed */
            }
        }
    }

    /** Tracks keyboard visibility on each insets change and applies the bottom padding */
    private fun onApplyInsets(appWindow: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val visible = insets.isVisible(WindowInsetsCompat.Type.ime())

        getLogger().info { "OnApplyWindowInsetsListener. keyboard visible: $visible. (insets: $insets)" }

        // Published from the insets argument before the padding is applied.
        imeVisibleSource.value = visible

        return applyImePadding(appWindow, insets)
    }
}
