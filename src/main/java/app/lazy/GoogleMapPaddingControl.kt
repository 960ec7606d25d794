/*
 * Keeps a GoogleMap's top and bottom padding matched to the views that cover it: a bottom sheet,
 * the bottom inset and an optional view at the top. The constructor launches coroutines that
 * collect four sources while the lifecycle found from the sheet's view tree is resumed: sheet
 * state changes, pre-draw positions, insets and top-view layouts. Each source writes a field. The
 * offset setters and the top-view collector then call updatePadding, which pushes the result to
 * the map and to an optional listener. Collection stops when the lifecycle leaves RESUMED and
 * restarts on return, removing and re-adding the listeners.
 */
package app.lazy

import android.view.View
import android.view.ViewTreeObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.repeatOnLifecycle
import app.ui.setInsetsListener
import com.google.android.gms.maps.GoogleMap
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import androidx.lifecycle.findViewTreeLifecycleOwner as activityRefOf
import kotlin.math.max

class GoogleMapPaddingControl(
    private val map: GoogleMap,
    topLimitingView: View?,
    bottomSheet: View
) {

    /**
     * Space the collapsed sheet covers at the bottom of the map, in pixels. The setter repaints
     * only on a real change, so repeated equal values from pre-draw callbacks do not reset the map
     * padding.
     */
    private var bottomSheetOffset = 0
        set(value) {
            if (field != value) {
                instance.debug { "Updating bottom sheet offset: $value" }
                field = value
                updatePadding()
            }
        }

    /**
     * Bottom inset reported by the insets listener. It follows the same change-only setter rule as
     * the sheet offset.
     */
    private var bottomNavOffset = 0
        set(value) {
            if (field != value) {
                instance.debug { "Updating bottom navigation offset: $value" }
                field = value
                updatePadding()
            }
        }

    /**
     * Distance from the parent's top to the top view's bottom edge. It has no guarding setter, so
     * each write is followed by an explicit updatePadding call.
     */
    var topPadding = 0
        private set

    var bottomPadding = 0
        private set

    private var paddingListener: PaddingListener? = null

    init {
        // Throws IllegalArgumentException if the sheet has no lifecycle owner yet, so the control
        // must be built after the sheet is attached to a view tree with an owner.
        val lifecycleOwner = requireNotNull(bottomSheet.activityRefOf()) {
            instance.warn { "No lifecycle owner set for $bottomSheet " }
        }
        val lifecycle = lifecycleOwner.lifecycle

        // Applies the current values to the map at once, before any collector has emitted.
        updatePadding()

        // The warning is logged and the original exception rethrown, so construction fails when
        // the view has no BottomSheetBehavior.
        val bottomSheetBehavior = try {
            BottomSheetBehavior.from(bottomSheet)
        } catch (e: Exception) {
            instance.warn { "No BottomSheetBehavior associated with the bottom sheet view $bottomSheet" }
            throw e
        }

        lifecycle.coroutineScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                bottomSheetBehavior
                    .stateChangesFlow()
                    .collectLatest { state ->
                        // A collapsed sheet still covers the part of the parent below its top edge
                        val offset = if (state == BottomSheetBehavior.STATE_COLLAPSED) {
                            val parent = bottomSheet.parent as View
                            // With parent height 2000, sheet top 1700 and parent bottom padding
                            // 100, the offset is 200.
                            parent.height - bottomSheet.top - parent.paddingBottom
                        } else {
                            0
                        }
                        bottomSheetOffset = offset
                    }

            }
        }

        lifecycle.coroutineScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // Seeds the offset from the current top, since the pre-draw flow only reports
                // later frames.
                updateBottomSheetOfsetWithPadding(bottomSheet, bottomSheet.top)
                bottomSheet
                    .predrawChangesFlow()
                    .collectLatest { updateBottomSheetOfsetWithPadding(bottomSheet, it) }
            }
        }

        lifecycle.coroutineScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                bottomSheet
                    .setInsetsListener { insets ->
                        bottomNavOffset = insets.accumulatedPaddingBottom
                    }
            }
        }

        if (topLimitingView != null) {
            lifecycle.coroutineScope.launch {
                lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    topPadding = topLimitingView.bottom
                    updatePadding()
                    topLimitingView
                        .layoutChangesFlow()
                        .collectLatest {
                            topPadding = it.bottom
                            updatePadding()
                        }
                }
            }
        }
    }

    /**
     * Receives each padding applied to the map; updatePadding passes 0 for left and right.
     */
    fun interface PaddingListener {
        fun onPaddingChanged(left: Int, top: Int, right: Int, bottom: Int)
    }

    fun setPaddingListener(listener: PaddingListener?) {
        paddingListener = listener
    }

    fun View.layoutChangesFlow(): Flow<View> = callbackFlow<View> {
        val listener = View.OnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            trySend(v)
        }
        addOnLayoutChangeListener(listener)
        awaitClose {
            removeOnLayoutChangeListener(listener)
        }
    }

    fun View.predrawChangesFlow(): Flow<Int> = callbackFlow<Int> {
        val listener = ViewTreeObserver.OnPreDrawListener {
            // Returning true lets the frame draw; the sheet's top at this moment is what reaches
            // the collector.
            trySend(top)
            true
        }
        viewTreeObserver.addOnPreDrawListener(listener)
        awaitClose {
            viewTreeObserver.removeOnPreDrawListener(listener)
        }
    }

    private fun BottomSheetBehavior<*>.stateChangesFlow(): Flow<Int> = callbackFlow<Int> {
        val callback = object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                trySend(newState)
            }
            override fun onSlide(bottomSheet: View, slideOffset: Float) { }
        }
        addBottomSheetCallback(callback)
        awaitClose { removeBottomSheetCallback(callback) }
    }
    private fun updateBottomSheetOfsetWithPadding(
        bottomSheet: View,
        topPadding: Int
    ) {
        val behavior = BottomSheetBehavior.from(bottomSheet)
        // Other states leave the offset as it is here; the state collector sets it to 0 when the
        // sheet leaves COLLAPSED.
        if (behavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
            val parent = bottomSheet.parent as View
            bottomSheetOffset = parent.height - topPadding - parent.paddingBottom
        }
    }

    private fun updatePadding() {
        // The larger value wins rather than the sum, so with a sheet offset of 200 and an inset of
        // 48 the map gets bottom padding 200.
        bottomPadding = max(bottomSheetOffset, bottomNavOffset)
        instance.debug { "Setting GoogleMap padding. Top: $topPadding, Bottom $bottomPadding" }
        map.setPadding(
            0,
            topPadding,
            0,
            bottomPadding
        )
        paddingListener?.onPaddingChanged(0, topPadding, 0, bottomPadding)
    }

}
