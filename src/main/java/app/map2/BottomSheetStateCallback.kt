/*
 * Keeps the bottom sheet's handle bar accessible as the sheet changes state: on expanded or
 * collapsed it restyles and announces the bar and routes its clicks to the controller's toggle,
 * and on hidden it signals focus on the screen's button.
 */
package app.map2

import android.view.View
import android.view.accessibility.AccessibilityEvent
import app.binding4.MapScreenBinding
import res.Ids
import app.ui.applyHandleBarAccessibility
import app.ui.util.BottomSheetStyles
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.velrilia.app.base.ui.widget.BottomSheetHandleBar

class BottomSheetStateCallback(
    private val binding: MapScreenBinding,
    private val controller: MapController,
) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        when (newState) {
            BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.STATE_COLLAPSED -> {
                // Throws if no style is defined for the state, rather than leaving the bar
                // unstyled.
                val style = requireNotNull(BottomSheetStyles.styleForState(newState))
                bottomSheet.findViewById<BottomSheetHandleBar>(Ids.handle_bar)?.apply {
                    applyHandleBarAccessibility(style)
                    sendAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT)
                    // Set again on each expand or collapse, replacing any earlier listener; if
                    // there is no handle bar, this whole block is skipped.
                    setOnClickListener(::onHandleBarClick)
                }
            }

            BottomSheetBehavior.STATE_HIDDEN -> binding.button.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        }
    }

    private fun onHandleBarClick(view: View) = controller.toggleBottomSheet()
}
