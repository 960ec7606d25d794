/*
 * CoordinatorLayout that inflates and binds its own layout during construction and publishes
 * whether it is visible as a StateFlow. The item lists are plain public fields for callers to
 * fill, and restored instance state is logged.
 */
package com.velrilia.app.base.ui.widget.bottomnav

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.velrilia.app.base.R
import com.velrilia.app.base.databinding.CustomBottomNavigationViewBinding
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import logging.AppLogger

/**
 * Becomes initialized once its layout is inflated and bound; onAttachedToWindow throws
 * IllegalStateException while initialized is false.
 */
class CustomBottomNavigationView(context: Context, attrs: AttributeSet?) :
    CoordinatorLayout(context, attrs) {
    @JvmField
    var items: List<Any> = listOf()

    @JvmField
    var pendingItems: List<Any> = listOf()
    private var initialized = false
    /**
     * Seeded from the visibility at construction; StateFlow skips equal values, so visibility
     * events that change nothing emit nothing.
     */
    private val visibilityState = MutableStateFlow(visibility == View.VISIBLE)
    val visibilityStateFlow = visibilityState.asStateFlow()
    private val binding: CustomBottomNavigationViewBinding

    init {
        View.inflate(context, R.layout.custom_bottom_navigation_view, this)
        binding = CustomBottomNavigationViewBinding.bind(this)
        initialized = true
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        check(initialized) { "CustomBottomAppBar not initialized. Did you call initialize()?" }
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        super.onRestoreInstanceState(state)
        AppLogger.instance().log { "onRestoreInstanceState: $state" }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        // Reads this view's own visibility rather than the argument, because changedView may be an
        // ancestor whose change triggered the call.
        visibilityState.value = this.visibility == View.VISIBLE
    }
}
