/*
 * Keeps a scrolling child within the space below the app bar by setting its height whenever an
 * AppBarLayout dependency moves.
 */
package com.velrilia.base.app.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout

class KeepWithinParentBoundsScrollingBehavior(context: Context?, attrs: AttributeSet?) :
    AppBarLayout.ScrollingViewBehavior(context, attrs) {

    override fun onDependentViewChanged(
        parent: CoordinatorLayout,
        child: View,
        dependency: View
    ): Boolean {
        // Check whether dependency is relevant for this Behavior
        if (dependency !is AppBarLayout) return super.onDependentViewChanged(parent, child, dependency)

        val lp = child.layoutParams as CoordinatorLayout.LayoutParams
        // For a parent 1000 px tall and an app bar bottom at 300, the child gets 700. The result
        // goes negative if the bar's bottom lies below the parent.
        val intersectedHeight = parent.height - dependency.bottom

        lp.height = intersectedHeight
        child.layoutParams = lp

        return super.onDependentViewChanged(parent, child, dependency)
    }
}
