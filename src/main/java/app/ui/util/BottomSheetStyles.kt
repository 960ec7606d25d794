/*
 * Maps a bottom sheet's behavior state to the accessibility strings for its handle bar: a
 * description plus what a tap and a double tap will do. Only the expanded and collapsed states
 * produce content. Any other state, such as dragging or settling, gives null, so the caller keeps
 * whatever content it already set.
 */
package app.ui.util

import app.resources.R
import app.ui.HandleBarAccessibilityContent
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_COLLAPSED
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED

/**
 * @return [HandleBarAccessibilityContent] for the specified [bottomSheetBehaviorState], or `null` for states
 * that should not provide any accessibility content.
 */
object BottomSheetStyles {
fun styleForState(bottomSheetBehaviorState: Int): HandleBarAccessibilityContent? =
        when (bottomSheetBehaviorState) {
            STATE_EXPANDED -> HandleBarAccessibilityContent(
                    R.string.acc_sheet_handle_description,
                    R.string.acc_sheet_handle_expanded_on_tap_to,
                    R.string.acc_sheet_handle_expanded_on_double_tap_to)
            // Both states share one description string and differ only in the tap and double-tap
            // action strings.
            STATE_COLLAPSED -> HandleBarAccessibilityContent(
                    R.string.acc_sheet_handle_description,
                    R.string.acc_sheet_handle_collapsed_on_tap_to,
                    R.string.acc_sheet_handle_collapsed_on_double_tap_to)
            else -> null
        }
}
