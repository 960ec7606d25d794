package app.transition

import android.view.View
import android.view.ViewGroup
import com.bluelinelabs.conductor.ControllerChangeHandler

/**
 * A [ControllerChangeHandler] that does no work (and thus makes any change between two [Controller]s appear
 * instantaneous).
 *
 * @see [ControllerChangeHandler]
 */
class InstantChangeHandler : ControllerChangeHandler() {
    override fun performChange(
        container: ViewGroup,
        from: View?,
        to: View?,
        isPush: Boolean,
        changeListener: ControllerChangeHandler.CompletionListener
    ) {
        // Completes within this call without touching the views, so the change ends immediately.
        changeListener.onComplete()
    }

    override fun newInstance(): ControllerChangeHandler = InstantChangeHandler()
    /**
     * Reports the change as instant to callers that check this.
     */
    override fun isInstant(): Boolean = true
}
