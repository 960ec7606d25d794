/*
 * Hosts Conductor controller views and moves focus between them as controllers change. When a push
 * starts, the outgoing view's subtree is blocked from focus and its focus cleared; when a pop
 * starts, the incoming view is asked for focus, and when the pop completes, its descendants may
 * take focus again. Each view step runs at once if the view is laid out with no layout pending,
 * otherwise once on its next layout change. Each callback is then forwarded to changeListener, if
 * set.
 */
package com.velrilia.app.conductor

import androidx.core.view.ViewCompat
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.bluelinelabs.conductor.ChangeHandlerFrameLayout
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.ControllerChangeHandler

class ControllerContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ChangeHandlerFrameLayout(context, attrs, defStyleAttr) {

    /**
     * Optional observer that receives each start and completion only after the superclass and this
     * class's focus handling have run.
     */
    var changeListener: ControllerChangeHandler.ControllerChangeListener? = null

    override fun onChangeStarted(
        to: Controller?,
        from: Controller?,
        isPush: Boolean,
        container: ViewGroup,
        handler: ControllerChangeHandler
    ) {
        super.onChangeStarted(to, from, isPush, container, handler)

        if (isPush) {
            // Only a push touches the outgoing view, and nothing happens if that controller has no
            // view.
            from?.view?.let { fromView ->
                if (fromView.isLaidOut && !fromView.isLayoutRequested) {
                    if (fromView is ViewGroup) {
                        fromView.blockDescendantFocus()
                    }

                    // Runs after blocking descendants, so focus released here cannot settle back
                    // inside this subtree.
                    fromView.clearFocus()
                } else {
                    // The view has no settled layout yet, so the same two steps wait for its next
                    // layout change.
                    fromView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                            // Removed first so the deferred work runs once, on the first layout
                            // after registering.
                            view.removeOnLayoutChangeListener(this)

                            if (view is ViewGroup) {
                                view.blockDescendantFocus()
                            }

                            view.clearFocus()
                        }
                    })
                }
            }
        } else {
            // On a pop, focus is requested as soon as the change starts, but the descendants'
            // focusability is only restored in onChangeCompleted.
            to?.view?.requestFocus()
        }

        changeListener?.onChangeStarted(to, from, isPush, container, handler)
    }

    override fun onChangeCompleted(
        to: Controller?,
        from: Controller?,
        isPush: Boolean,
        container: ViewGroup,
        handler: ControllerChangeHandler
    ) {
        super.onChangeCompleted(to, from, isPush, container, handler)

        // Only a completed pop with an incoming controller restores focusability; a completed push
        // leaves the outgoing view blocked.
        if (!isPush && to != null) {
            to.view?.let {  toView ->
                if (toView.isLaidOut && !toView.isLayoutRequested) {
                    if (toView is ViewGroup) {
                        toView.beforeDescendantFocus()
                    }
                } else {
                    // Same deferral as in onChangeStarted when the view is not laid out or has a
                    // layout pending.
                    toView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                            view.removeOnLayoutChangeListener(this)

                            if (view is ViewGroup) {
                                view.beforeDescendantFocus()
                            }
                        }
                    })
                }
            }
        }

        changeListener?.onChangeCompleted(to, from, isPush, container, handler)
    }

    // Keeps focus out of the descendants of a view covered by a pushed controller.
    private fun ViewGroup.blockDescendantFocus() {
        this.descendantFocusability = FOCUS_BLOCK_DESCENDANTS
        ViewCompat.setImportantForAccessibility(this, 4)
    }

    // Lets a view that is shown again hand focus to its descendants.
    private fun ViewGroup.beforeDescendantFocus() {
        this.descendantFocusability = FOCUS_BEFORE_DESCENDANTS
        ViewCompat.setImportantForAccessibility(this, 0)
    }
}
