/*
 * Makes RecyclerView smooth scrolling run at a speed scaled by a given factor and stop with the
 * target item at the start of the list. The manager holds one scroller for its whole life and
 * starts it only when asked for a position other than the one the scroller already targets.
 */
package com.velrilia.mobility.app.catalog.presentation.accordion

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import logging.LoggerFactory

/**
 * Linear layout that allows "Variable Speed Scrolling" for @see androidx.recyclerview.widget.RecyclerView.smoothScrollToPosition
 */
class VariableScrollSpeedLinearLayoutManager : LinearLayoutManager {
    /**
     * Built once in the constructor and reused for every scroll request, so its target position
     * persists between calls.
     */
    private val smoothScroller: LinearSmoothScroller

    constructor(
        recyclerView: RecyclerView,
        factor: Float
    ) : super(recyclerView.context) {
        smoothScroller = VariableSpeedSmoothScroller(
            recyclerView.context,
            factor
        )
    }

    override fun smoothScrollToPosition(
        recyclerView: RecyclerView,
        state: RecyclerView.State?,
        position: Int
    ) {
        // A request for the position the scroller already holds does nothing, so repeating the
        // same call does not start the scroller again.
        if (smoothScroller.targetPosition != position) {
            smoothScroller.targetPosition = position
            LoggerFactory.logger {}.debug { "Scrolling to position " + smoothScroller.targetPosition }
            startSmoothScroll(smoothScroller)
        }
    }

    private class VariableSpeedSmoothScroller(
        context: Context,
        private val factor: Float
    ) : LinearSmoothScroller(context) {
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            // The base value is time per pixel, so the factor scales duration: 2 makes the scroll
            // twice as slow, 0.5 twice as fast.
            return super.calculateSpeedPerPixel(displayMetrics) * factor
        }

        // Align the target item with the start of the list
        override fun getVerticalSnapPreference(): Int {
            return -1
        }
    }
}
