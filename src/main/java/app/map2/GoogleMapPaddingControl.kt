/*
 * Keeps the GoogleMap padding in step with the views around the map: the bottom padding follows
 * the larger of the collapsed bottom sheet's visible height and the bottom inset, and the top
 * padding follows the bottom edge of an optional view above the map. Each source is watched by its
 * own coroutine that runs only while the lifecycle found on the sheet's view tree is at least
 * RESUMED. Listener callbacks are turned into flows, and the coroutines write through setters that
 * call updatePadding only when a value changes, so each call to the map passes top and bottom
 * together.
 */
package app.map2

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.findViewTreeLifecycleOwner
import app.ui.applyInsets
import com.google.android.gms.maps.GoogleMap
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlin.math.max
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Construct only after the sheet is attached to a view tree with a lifecycle owner and has a
 * BottomSheetBehavior, otherwise the constructor throws.
 */
class GoogleMapPaddingControl(
    private val googleMap: GoogleMap,
    topLimitingView: View?,
    bottomSheet: View,
) {
    /**
     * Height of the collapsed sheet above the parent's bottom padding, or 0 in any other sheet
     * state.
     */
    private var sheetOffset = 0
    /**
     * Accumulated bottom padding from the insets applied to the sheet.
     */
    private var navOffset = 0
    var bottomPadding = 0
        private set
    var topPadding = 0
        private set

    init {
        val lifecycleOwner = bottomSheet.findViewTreeLifecycleOwner()

        if (lifecycleOwner == null) {
            tracer.warn { "No lifecycle owner set for $bottomSheet " }
            throw IllegalArgumentException(Unit.toString())
        }

        val lifecycle = lifecycleOwner.lifecycle

        // Gives the map a known padding of zero on all sides before any observer has reported a
        // value.
        updatePadding()

        val bottomSheetBehavior: BottomSheetBehavior<View> = try {
            BottomSheetBehavior.from(bottomSheet)
        } catch (e: Exception) {
            tracer.warn { "No BottomSheetBehavior associated with the bottom sheet view $bottomSheet" }
            throw e
        }

        // Handle bottom sheet state changes
        lifecycle.coroutineScope.launch {
            // repeatOnLifecycle cancels the collection below RESUMED and restarts it on resume,
            // and the cancellation removes the listener through awaitClose.
            lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                bottomSheetBehavior.stateChangesFlow().collectLatest { state ->
                    val offset = if (state == BottomSheetBehavior.STATE_COLLAPSED) {
                        val parent = bottomSheet.parent as View
                        // Example: parent height 2000, sheet top 1700, parent paddingBottom 100
                        // gives an offset of 200; in any non-collapsed state the offset is 0, so
                        // the nav offset alone decides the bottom padding.
                        parent.height - bottomSheet.top - parent.paddingBottom
                    } else {
                        0
                    }
                    setSheetOffset(offset)
                }
            }
        }

        lifecycle.coroutineScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // Apply the current top once before observing further changes.
                if (BottomSheetBehavior.from(bottomSheet).state == BottomSheetBehavior.STATE_COLLAPSED) {
                    val parent = bottomSheet.parent as View
                    val offset = parent.height - bottomSheet.top - parent.paddingBottom
                    setSheetOffset(offset)
                }

                bottomSheet.topChangesFlow().collectLatest { oldTop ->
                    if (BottomSheetBehavior.from(bottomSheet).state == BottomSheetBehavior.STATE_COLLAPSED) {
                        val parent = bottomSheet.parent as View
                        // This uses the sheet's current top, not the old top sent by
                        // topChangesFlow.
                        val offset = parent.height - bottomSheet.top - parent.paddingBottom
                        setSheetOffset(offset)
                    }
                }
            }
        }

        // Handle nav bar
        lifecycle.coroutineScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                bottomSheet.applyInsets { insets ->
                    setNavOffset(insets.accumulatedPaddingBottom)
                }
            }
        }

        // Handle the top limiting view
        if (topLimitingView != null) {
            lifecycle.coroutineScope.launch {
                lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    // Reads the current bottom first, because the layout listener only fires on
                    // later layouts.
                    topPadding = topLimitingView.bottom
                    updatePadding()
                    topLimitingView.layoutChangesFlow().collectLatest { view ->
                        topPadding = view.bottom
                        updatePadding()
                    }
                }
            }
        }
    }

    /**
     * Observes top position of the [View].
     * Sends old top to the flow.
     */
    fun View.topChangesFlow(): Flow<Int> = callbackFlow {
        val listener =
            View.OnLayoutChangeListener { v, _, top, _, bottom, _, oldTop, _, oldBottom ->
                tracer.debug { "callbackFlow: $v, top: $top, oldTop: $oldTop, bottom: $bottom, oldBottom: $oldBottom" }
                trySend(oldTop)
            }
        addOnLayoutChangeListener(listener)
        awaitClose { removeOnLayoutChangeListener(listener) }
    }

    /**
     * Observes layout change of the [View]. Sends it to the flow.
     */
    fun View.layoutChangesFlow(): Flow<View> = callbackFlow {
        val listener =
            View.OnLayoutChangeListener { v, _, _, _, _, _, _, _, _ ->
                trySend(v)
            }
        addOnLayoutChangeListener(listener)
        awaitClose { removeOnLayoutChangeListener(listener) }
    }

    /**
     * Observes state changes in [BottomSheetBehavior]. Sends the new state to the flow.
     */
    private fun BottomSheetBehavior<*>.stateChangesFlow(): Flow<Int> = callbackFlow {
        val callback = object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                trySend(newState)
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        }
        addBottomSheetCallback(callback)
        awaitClose { removeBottomSheetCallback(callback) }
    }

    /**
     * Equal values are ignored, so repeated inset callbacks do not call setPadding again.
     */
    fun setNavOffset(offset: Int) {
        if (navOffset != offset) {
            tracer.debug { "Updating bottom navigation offset: $offset" }
            navOffset = offset
            updatePadding()
        }
    }

    /**
     * Both sheet coroutines can report the same offset for one change; the equality check keeps
     * that to one map update.
     */
    fun setSheetOffset(offset: Int) {
        if (sheetOffset != offset) {
            tracer.debug { "Updating bottom sheet offset: $offset" }
            sheetOffset = offset
            updatePadding()
        }
    }

    fun updatePadding() {
        // Example: sheet offset 200 and nav offset 48 give a bottom padding of 200; once the sheet
        // leaves the collapsed state the sheet offset becomes 0, so the padding becomes 48.
        bottomPadding = max(sheetOffset, navOffset)
        tracer.debug { "Setting GoogleMap padding. Top: $topPadding, Bottom $bottomPadding" }
        googleMap.setPadding(0, topPadding, 0, bottomPadding)
    }
}
