/*
 * Builds a BottomSheetBehavior for a view inside a CoordinatorLayout and wires up its handle bar
 * for touch and accessibility. createBottomSheetBehavior configures and attaches the behavior,
 * then registers a callback for state changes. On each change, the callback updates the handle
 * bar's description and announcement from the optional specs, then forwards the new state to the
 * caller. A click listener on the handle bar toggles the sheet, and the initial state's
 * description is applied once up front.
 */
package app.ui

import dk.velrilia.projects.dart.R
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import androidx.annotation.DimenRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.velrilia.app.base.ui.widget.BottomSheetHandleBar
import mu.KLogger

/**
 * Sets up a [BottomSheetBehavior].
 */
fun <T : ViewGroup> createBottomSheetBehavior(
    bottomSheetContainer: T,
    initialState: Int = BottomSheetBehavior.STATE_COLLAPSED,
    handleBar: BottomSheetHandleBar,
    bottomSheetA11ySpecs: BottomSheetA11ySpecs?,
    isHideable: Boolean = false,
    isCollapsable: Boolean = true,
    skipCollapsed: Boolean = false,
    @DimenRes peekHeightDimenRes: Int = R.dimen.bottom_sheet_peek_height,
    kLogger: KLogger? = null,
    onStateChanged: ((newState: Int) -> Unit)? = null,
): BottomSheetBehavior<T> {
    // The behavior is installed through CoordinatorLayout.LayoutParams, so with any other parent
    // the cast below would fail.
    require(bottomSheetContainer.parent is CoordinatorLayout) { "The bottom sheet container must be the direct child of a CoordinatorLayout" }

    val behavior = BottomSheetBehavior<T>().apply {
        if (initialState != BottomSheetBehavior.STATE_HIDDEN) { // ignore this if hidden
            setPeekHeight(bottomSheetContainer.context.resources.getDimensionPixelSize(peekHeightDimenRes))
        }
        // isHideable is assigned before state so that a hidden initial state is accepted by the
        // behavior.
        this.isHideable = isHideable
        state = initialState
        this.skipCollapsed = skipCollapsed
    }
    val params = bottomSheetContainer.layoutParams as CoordinatorLayout.LayoutParams
    params.behavior = behavior
    // Reassigning the params makes the view request a new layout with the behavior attached.
    bottomSheetContainer.layoutParams = params

    val a11yStateExpanded = bottomSheetA11ySpecs?.a11yStateExpanded
    val a11yStateCollapsed = bottomSheetA11ySpecs?.a11yStateCollapsed
    val a11yStateHidden = bottomSheetA11ySpecs?.a11yStateHidden
    // Expanded and collapsed replace the handle bar's description and announce it, while hidden
    // only speaks its announcement. Other states, such as dragging or settling, change nothing
    // here. Every state, handled or not, is still forwarded to onStateChanged afterwards.
    val onSheetStateChanged: (bottomSheet: View, newState: Int) -> Unit =
        { _: View, newState: Int ->
            when (newState) {
                BottomSheetBehavior.STATE_EXPANDED -> {
                    a11yStateExpanded?.let { a11yState ->
                        handleBar.applyHandleBarAccessibility(a11yState.handleBarAccessibilityContent)
                        handleBar.sendAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT)
                    }
                }

                BottomSheetBehavior.STATE_COLLAPSED -> {
                    a11yStateCollapsed?.let { a11yState ->
                        handleBar.applyHandleBarAccessibility(a11yState.handleBarAccessibilityContent)
                        handleBar.sendAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT)
                    }
                }

                BottomSheetBehavior.STATE_HIDDEN -> {
                    a11yStateHidden?.let { a11yState ->
                        handleBar.announceForAccessibility(a11yState.announcement)
                    }
                }
            }
            onStateChanged?.invoke(newState)
        }

    behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            onSheetStateChanged(bottomSheet, newState)
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            // no op
        }
    })

    handleBar.setOnClickListener {

        // Clicking the handlebar toggles between expanded and collapsed;
        // a sheet that is not collapsable is hidden instead of collapsed:
        when (behavior.state) {
            // A collapsed sheet that is not collapsable is only logged and left as it is. Clicks
            // in any other state, such as settling or hidden, are ignored.
            BottomSheetBehavior.STATE_COLLAPSED -> {
                if (isCollapsable) {
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                } else {
                    kLogger?.warn { "bottom sheet is not collapsable but it reached 4" }
                }
            }

            BottomSheetBehavior.STATE_EXPANDED -> {
                if (isCollapsable) {
                    behavior.state = BottomSheetBehavior.STATE_COLLAPSED
                } else {
                    behavior.state = BottomSheetBehavior.STATE_HIDDEN
                }
            }
        }
    }

    // The callback fires only on changes, so the starting state's description is applied here
    // directly and without an announcement; a hidden initial state sets nothing.
    when (initialState) {
        BottomSheetBehavior.STATE_EXPANDED -> {
            a11yStateExpanded?.let { a11yState ->
                handleBar.applyHandleBarAccessibility(a11yState.handleBarAccessibilityContent)
            }
        }

        BottomSheetBehavior.STATE_COLLAPSED -> {
            a11yStateCollapsed?.let { a11yState ->
                handleBar.applyHandleBarAccessibility(a11yState.handleBarAccessibilityContent)
            }
        }
    }

    return behavior
}

/**
 * The spoken description is the label followed by the current state, joined by a space. The click
 * action is read out with the hint text, and the null command leaves the view's own click handling
 * in place.
 */
fun BottomSheetHandleBar.applyHandleBarAccessibility(handleBarAccessibilityContent: HandleBarAccessibilityContent) {
    contentDescription = resources.getString(handleBarAccessibilityContent.handleLabelResId) + " " + resources.getString(handleBarAccessibilityContent.handleStatedResId)
    ViewCompat.replaceAccessibilityAction(
        this,
        AccessibilityActionCompat.ACTION_CLICK,
        resources.getString(handleBarAccessibilityContent.handleHintResId),
        null,
    )
}
