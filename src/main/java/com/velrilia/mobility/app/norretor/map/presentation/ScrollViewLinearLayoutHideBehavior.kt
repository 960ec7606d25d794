/*
 * Hides and reshows the floating action buttons stacked in a LinearLayout inside a
 * CoordinatorLayout as a bottom sheet moves, so that buttons pushed above a top limit disappear.
 * The layout depends on two kinds of view. One has the top-dependency id, and its bottom edge
 * becomes the limit. The other is any FrameLayout carrying a bottom sheet behavior, and its
 * changes run updateFloatingButtons. Until the top view reports, the parent's top is used as the
 * limit.
 */
package com.velrilia.mobility.app.norretor.map.presentation

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.map2.LoggerHolder
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.floatingactionbutton.FloatingActionButton
import resources.Ids

/**
 * This class implements the show/hide behavior of the FloatingActionButtons in the LinearLayout as
 * the bottom sheet transitions between states.
 */
class ScrollViewLinearLayoutHideBehavior(
    context: Context,
    attrs: AttributeSet?
) : CoordinatorLayout.Behavior<LinearLayout>(context, attrs) {

    /**
     * Bottom edge of the top-dependency view, null until that view first changes; until then
     * updateFloatingButtons measures against parent.top.
     */
    private var dependencyBottom: Int? = null
    /**
     * Latched flag: it becomes true the first time the layout's top sits above the limit and is
     * never reset; onLayoutChild returns it, and true there tells CoordinatorLayout not to lay out
     * the child itself.
     */
    private var hasChildViewsWhichWillBeHidden: Boolean = false

    // BottomSheetBehavior.from throws when the view carries no bottom sheet behavior.
    private fun isBottomSheet(view: View) = view is FrameLayout && try {
        BottomSheetBehavior.from(view)
        true
    } catch (e: Exception) {
        false
    }

    fun isTopDependency(view: View) = with(view) {
        id == Ids.topDependency
    }

    override fun layoutDependsOn(parent: CoordinatorLayout, child: LinearLayout, dependency: View): Boolean =
        isTopDependency(dependency) || isBottomSheet(dependency)

    override fun onDependentViewChanged(
        parent: CoordinatorLayout,
        childLinearLayout: LinearLayout,
        dependency: View
    ): Boolean {
        if (isTopDependency(dependency)) {
            dependencyBottom = dependency.bottom
        }
        // Only bottom sheet changes update the buttons; the result tells CoordinatorLayout whether
        // any button was hidden or shown.
        return if (isBottomSheet(dependency)) {
            updateFloatingButtons(parent, childLinearLayout)
        } else {
            false
        }
    }

    override fun onLayoutChild(parent: CoordinatorLayout, child: LinearLayout, layoutDirection: Int): Boolean {
        LoggerHolder.logger().debug { "# onLayoutChild: $child" }
        return hasChildViewsWhichWillBeHidden
    }

    fun updateFloatingButtons(
        parent: CoordinatorLayout,
        childLinearLayout: LinearLayout
    ): Boolean {
        val topLimit = dependencyBottom ?: parent.top
        val top = childLinearLayout.top
        // Buttons are hidden only when the layout reaches above the limit; otherwise every settled
        // INVISIBLE button is shown again.
        val hasChildViewWhichWillBeHidden = top < topLimit
        if (!hasChildViewsWhichWillBeHidden) {
            hasChildViewsWhichWillBeHidden = hasChildViewWhichWillBeHidden
        }
        LoggerHolder.logger().debug {
            ">> hasChildViewsWhichWillBeHidden $hasChildViewWhichWillBeHidden, childLinearLayout.top " +
                    "${childLinearLayout.top}, topLimit: $topLimit}"
        }
        var isHandled = false
        with(childLinearLayout) {
            for (index in 0 until childCount) {
                val childView: View = getChildAt(index)
                val name = childView.resources.getResourceEntryName(childView.id)
                LoggerHolder.logger().debug { "## $name, tag: ${childView.tag}}" }
                // Buttons tagged during a hide or show are skipped, so a second animation does not
                // start on top of the running one.
                if (childView.tag == "HIDING" || childView.tag == "SHOWING") {
                    continue
                }
                val shouldHide =
                    if (hasChildViewWhichWillBeHidden) {
                        val localTopSum = top + paddingTop + childView.top
                        // The paddingTop terms cancel, leaving layout top plus child top minus top
                        // margin; e.g. layout top 100, child top 40 and margin 16 give 124, and
                        // with a limit of 150 the button is hidden.
                        val enoughSpace = (localTopSum
                                - ((childView.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0)
                                - paddingTop) > topLimit
                        LoggerHolder.logger().debug {
                            "$name enoughspace? $enoughSpace. top: $localTopSum, topLimit: $topLimit}"
                        }
                        !enoughSpace
                    } else {
                        false
                    }
                when (childView) {
                    is FloatingActionButton -> {
                        when {
                            // The visibility checks keep an INVISIBLE button from being hidden
                            // again and show only buttons that are INVISIBLE.
                            shouldHide && childView.visibility != View.INVISIBLE -> {
                                childView.tag = "HIDING"
                                childView.hide(HidingListener())
                                isHandled = true
                            }
                            !shouldHide && childView.visibility == View.INVISIBLE -> {
                                childView.tag = "SHOWING"
                                childView.show(ShowingListener())
                                isHandled = true
                            }
                        }
                    }
                    else -> LoggerHolder.logger().warn { "Children not handled by ScrollViewLinearLayoutHideBehavior: $childView" }
                }
            }
        }
        return isHandled
    }

    companion object
}
