package app.conductor.changehandler

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.bluelinelabs.conductor.ControllerChangeHandler

/**
 * Change handler that plays a navigation graph's view animations (anim resources of NavOptions):
 * [enterAnim] on the view coming in and [exitAnim] on the view going out; a null or 0 resource
 * plays nothing on that side. With [removesFromView] false the outgoing view stays in the
 * container after a push (retain-view destinations).
 */
class ChangeHandlerOverride(
    private var exitAnim: Int? = null,
    private var enterAnim: Int? = null,
    private var removesFromView: Boolean = true,
) : ControllerChangeHandler() {

    /** Conductor re-creates handlers through the no-arg constructor after restoring state. */
    constructor() : this(null, null, true)

    override fun removesFromViewOnPush(): Boolean = removesFromView

    override fun performChange(
        container: ViewGroup,
        from: View?,
        to: View?,
        isPush: Boolean,
        changeListener: ControllerChangeCompletedListener
    ) {
        if (to != null && to.parent == null) {
            container.addView(to)
        }
        val removeFrom = from != null && (!isPush || removesFromView)
        var pending = 0
        val done = {
            pending--
            if (pending <= 0) {
                // The ended animations are cleared first: a view removed while it still holds its
                // animation stays attached to the window (as a disappearing child) until the next draw
                from?.clearAnimation()
                to?.clearAnimation()
                if (removeFrom) container.removeView(from)
                changeListener.onChangeCompleted()
            }
        }
        val enter = enterAnim?.takeIf { it != 0 && it != -1 }?.let { AnimationUtils.loadAnimation(container.context, it) }
        val exit = exitAnim?.takeIf { it != 0 && it != -1 }?.let { AnimationUtils.loadAnimation(container.context, it) }
        if (to != null && enter != null) pending++
        if (from != null && exit != null) pending++
        if (pending == 0) {
            pending = 1
            done()
            return
        }
        if (to != null && enter != null) to.startAnimation(enter.withEnd(done))
        if (from != null && exit != null) from.startAnimation(exit.withEnd(done))
    }

    private fun Animation.withEnd(onEnd: () -> Unit): Animation = apply {
        setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) = Unit
            override fun onAnimationRepeat(animation: Animation) = Unit
            override fun onAnimationEnd(animation: Animation) = onEnd()
        })
    }

    override fun saveToBundle(bundle: Bundle) {
        super.saveToBundle(bundle)
        exitAnim?.let { bundle.putInt(KEY_EXIT, it) }
        enterAnim?.let { bundle.putInt(KEY_ENTER, it) }
        bundle.putBoolean(KEY_REMOVES, removesFromView)
    }

    override fun restoreFromBundle(bundle: Bundle) {
        super.restoreFromBundle(bundle)
        exitAnim = if (bundle.containsKey(KEY_EXIT)) bundle.getInt(KEY_EXIT) else null
        enterAnim = if (bundle.containsKey(KEY_ENTER)) bundle.getInt(KEY_ENTER) else null
        removesFromView = bundle.getBoolean(KEY_REMOVES, true)
    }

    override fun copy(): ControllerChangeHandler = ChangeHandlerOverride(exitAnim, enterAnim, removesFromView)

    private companion object {
        const val KEY_EXIT = "ChangeHandlerOverride.exitAnim"
        const val KEY_ENTER = "ChangeHandlerOverride.enterAnim"
        const val KEY_REMOVES = "ChangeHandlerOverride.removesFromView"
    }
}
