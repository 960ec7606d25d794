/*
 * Shows an enlarged copy of a tapped ImageView over the screen by animating it from the source
 * view's bounds into this layout's own image view, and back again on a click. showFromSource fades
 * the layout in, starts the enter animation and installs a click listener that runs the returned
 * reverse action and fades the layout out. Both animations are kept in one AnimatorHolder, so
 * starting one cancels the other. Their listeners set immersiveState, which changes whether the
 * layout is clickable and notifies the registered listeners.
 */
package dk.velrilia.projects.dart.legacy.feature.tickets.details.presentation.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import dk.velrilia.projects.dart.R

open class ImmersiveImageLayout(
    context: Context,
    attrs: AttributeSet?,
) : FrameLayout(context, attrs) {

    enum class ImmersiveState { NORMAL, TO_IMMERSIVE, FROM_IMMERSIVE, IMMERSIVE }

    /**
     * Every assignment runs afterChange, even when the value is unchanged, so listeners can be
     * notified of the same state more than once; the nested listener classes assign it despite the
     * private setter.
     */
    var immersiveState by ImmersiveStateObserver(ImmersiveState.NORMAL, this)
        private set

    /**
     * Listeners are notified in the order they were added.
     */
    private val stateListeners = mutableListOf<(ImmersiveState) -> Unit>()

    private val imageView: ImageView
    private val rootView: ViewGroup
    private val animator = AnimatorHolder()

    private var onDismiss: (() -> Unit)? = null

    /**
     * The platform short animation time is used for both fades and both move animations.
     */
    private val animDurationMs: Int = resources.getInteger(android.R.integer.config_shortAnimTime)
    private var a11yPaneTitle: CharSequence? = null

    init {
        inflate(context, R.layout.immersive_view, this)
        imageView = findViewById(R.id.immersive_iv)
        rootView = findViewById(R.id.immersive_rl)
        isFocusable = false
        // The layout stays hidden until showFromSource makes it visible.
        visibility = View.INVISIBLE

        // Replaces the label spoken for the image view's click action; no custom command is given.
        ViewCompat.replaceAccessibilityAction(
            imageView,
            androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK,
            resources.getString(R.string.custodian_nfc_unlock_accessibility_announcement),
            null,
        )
    }

    /**
     * Every time [immersiveState] changes this guy will get notified
     */
    private class ImmersiveStateObserver(initialValue: ImmersiveState, val imageLayout: ImmersiveImageLayout) :
        ObservableProperty<ImmersiveState>(initialValue) {
        /**
         * Only IMMERSIVE makes the layout clickable, so the dismiss listener set in showFromSource
         * cannot fire during either transition or in NORMAL.
         */
        override fun afterChange(property: KProperty<*>, oldValue: ImmersiveState, newValue: ImmersiveState) {
            imageLayout.isClickable = (newValue == ImmersiveState.IMMERSIVE)
            imageLayout.notifyStateListeners(newValue)
        }
    }

    /**
     * Add a callback to be notified on [ImmersiveState] changes.
     */
    fun addStateListener(listener: ((ImmersiveState) -> Unit)) {
        // Removing first keeps a listener registered at most once and moves it to the end; it is
        // then called at once with the current state.
        stateListeners.remove(listener)
        stateListeners.add(listener)
        listener(immersiveState)
    }

    fun reset() {
        immersiveState = ImmersiveState.NORMAL
        visibility = View.INVISIBLE
        onDismiss = null
        animator.getAnimator()?.cancel()
    }

    private fun notifyStateListeners(state: ImmersiveState) {
        stateListeners.forEach { listener ->
            listener.invoke(state)
        }
    }

    /**
     * Undoes the translation and scale left by the animations and hides the copy.
     */
    private fun resetExpandedView(expandingView: ImageView) {
        with(expandingView) {
            visibility = View.GONE
            translationX = 0f
            translationY = 0f
            scaleX = 1f
            scaleY = 1f
        }
    }

    fun setImage(drawable: Drawable?) {
        imageView.setImageDrawable(drawable)
    }

    /**
     * Helper method that ensures the correct state of the view.
     */
    fun showFromSource(sourceView: ImageView) {
        visibility = View.VISIBLE
        // setListener(null) drops the end listener left by an earlier dismiss fade, which would
        // otherwise hide the layout when this fade-in ends.
        rootView.alpha = 0F
        rootView.animate()
            .alpha(1F)
            .setDuration(animDurationMs.toLong())
            .setListener(null)

        a11yPaneTitle?.let {
            ViewCompat.setAccessibilityPaneTitle(imageView, it)
        }

        // The stored action runs the reverse animation back to the bounds measured now.
        onDismiss = startEnterAnimation(sourceView, imageView, this, animator, animDurationMs)

        // Clicking starts the reverse animation and the fade-out at the same time; the layout is
        // hidden only when the fade ends.
        setOnClickListener {
            onDismiss?.invoke()
            rootView.alpha = 1f
            rootView.animate()
                .alpha(0f)
                .setDuration(animDurationMs.toLong())
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        resetExpandedView(imageView)
                        visibility = View.INVISIBLE
                        onDismiss = null
                    }
                })
        }
    }

    /**
     * Starts the enter animation. Returns an action that cleans up by running an exit animation.
     */
    private fun startEnterAnimation(
        sourceView: ImageView,
        expandedView: ImageView,
        clippingView: ViewGroup,
        animator: AnimatorController,
        animDurationMs: Int,
    ): () -> Unit {
        // Cancelling a running animation first keeps two sets from driving the same view.
        animator.getAnimator()?.cancel()
        expandedView.setImageDrawable(sourceView.drawable)
        expandedView.contentDescription = sourceView.contentDescription

        val initialBounds = Rect()
        val finalBounds = Rect()
        val globalOffset = Point()

        // globalOffset receives this layout's screen position; subtracting it puts both rects in
        // this layout's coordinates.
        clippingView.getGlobalVisibleRect(Rect(), globalOffset)
        sourceView.getGlobalVisibleRect(initialBounds, null)
        expandedView.getGlobalVisibleRect(finalBounds, null)

        initialBounds.offset(-globalOffset.x, -globalOffset.y)
        finalBounds.offset(-globalOffset.x, -globalOffset.y)

        val startBounds = RectF(initialBounds)
        val finalRect = RectF(finalBounds)

        // These are width-to-height ratios. Example: final 1000x2000 gives 0.5 and source 200x200
        // gives 1, so the else branch gives startScale 200/1000 = 0.2 and grows the start rect by
        // (2000*0.2-200)/2 = 100 above and below, to 200x400, the final rect's aspect.
        val wDst = finalRect.width() / finalRect.height()
        val wSrc = startBounds.width() / startBounds.height()

        val startScale: Float

        // Scaling by one dimension and widening the other makes the scaled copy start with the
        // final image's aspect ratio over the source area.
        if (wDst > wSrc) {
            startScale = startBounds.height() / finalRect.height()
            val additionalVerticalSpace = (finalRect.width() * startScale - startBounds.width()) / 2
            startBounds.left -= additionalVerticalSpace
            startBounds.right += additionalVerticalSpace
        } else {
            startScale = startBounds.width() / finalRect.width()
            val additionalHorizontalSpace = (finalRect.height() * startScale - startBounds.height()) / 2
            startBounds.top -= additionalHorizontalSpace
            startBounds.bottom += additionalHorizontalSpace
        }
        // The source is hidden so that only the moving copy is seen.
        sourceView.alpha = 0f
        sourceView.visibility = View.GONE
        expandedView.visibility = View.VISIBLE

        // A top-left pivot makes the scaled copy's corner sit at the animated X and Y.
        expandedView.pivotX = 0f
        expandedView.pivotY = 0f

        val set = AnimatorSet()
        set.play(ObjectAnimator.ofFloat(expandedView, View.X, startBounds.left, finalRect.left))
            .with(ObjectAnimator.ofFloat(expandedView, View.Y, startBounds.top, finalRect.top))
            .with(ObjectAnimator.ofFloat(expandedView, View.SCALE_X, startScale, 1f))
            .with(ObjectAnimator.ofFloat(expandedView, View.SCALE_Y, startScale, 1f))
        set.duration = animDurationMs.toLong()
        set.interpolator = DecelerateInterpolator()
        set.addListener(object : AnimatorListenerAdapter() {

            // Start and end move the state through TO_IMMERSIVE to IMMERSIVE.
            override fun onAnimationStart(animation: Animator) {
                immersiveState = ImmersiveState.TO_IMMERSIVE
            }

            override fun onAnimationEnd(animation: Animator) {
                // Moves accessibility focus to the enlarged image once it is in place.
                expandedView.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
                animator.setAnimator(null)
                immersiveState = ImmersiveState.IMMERSIVE
            }

            // A cancelled enter animation also leaves the state at IMMERSIVE, e.g. when the
            // reverse animation cancels it.
            override fun onAnimationCancel(animation: Animator) {
                animator.setAnimator(null)
                immersiveState = ImmersiveState.IMMERSIVE
            }
        })
        set.start()
        animator.setAnimator(set)
        // The lambda captures startBounds and startScale, so the copy returns to where the source
        // was when the enter animation began.
        return {
            runReverseAnimation(animator, expandedView, startBounds, animDurationMs, startScale, this, sourceView)
        }
    }

    private companion object {

        private fun runReverseAnimation(
            animator: AnimatorController,
            expandedView: ImageView,
            startBounds: RectF,
            animDurationMs: Int,
            startScale: Float,
            threeTileWidgetView: ImmersiveImageLayout,
            sourceView: ImageView,
        ) {

            // Each animator is given only a target value, so it starts from the copy's current
            // position and scale, even mid-animation.
            animator.getAnimator()?.cancel()
            val set = AnimatorSet()
            set.play(ObjectAnimator.ofFloat(expandedView, View.X, startBounds.left))
                .with(ObjectAnimator.ofFloat(expandedView, View.Y, startBounds.top))
                .with(ObjectAnimator.ofFloat(expandedView, View.SCALE_X, startScale))
                .with(ObjectAnimator.ofFloat(expandedView, View.SCALE_Y, startScale))

            set.duration = animDurationMs.toLong()
            set.interpolator = DecelerateInterpolator()
            set.addListener(
                ExpandAnimatorListener(
                    threeTileWidgetView,
                    sourceView,
                    expandedView,
                    animator,
                ),
            )
            set.start()
            animator.setAnimator(set)
        }
    }

    /**
     * Brings the source view back once the image has animated back to it.
     */
    private class ExpandAnimatorListener(
        private val imageLayout: ImmersiveImageLayout,
        private val sourceView: ImageView,
        private val expandedView: ImageView,
        private val animator: AnimatorController,
    ) : AnimatorListenerAdapter() {

        /**
         * The state is FROM_IMMERSIVE while the copy moves back.
         */
        override fun onAnimationStart(animation: Animator) {
            imageLayout.immersiveState = ImmersiveState.FROM_IMMERSIVE
        }

        /**
         * Brings the source back, resets the copy and clears the held animator before the state
         * returns to NORMAL.
         */
        override fun onAnimationEnd(animation: Animator) {
            sourceView.alpha = 1f
            sourceView.visibility = View.VISIBLE
            imageLayout.resetExpandedView(expandedView)
            animator.setAnimator(null)
            imageLayout.immersiveState = ImmersiveState.NORMAL
        }
    }

    /**
     * Set Immersive A11Y Title
     */
    fun setImmersiveA11YPaneTitle(title: CharSequence) {
        // The title is applied only the next time showFromSource runs.
        a11yPaneTitle = title
    }

    /**
     * A simple interface allowing to handle animation-based context transitions
     */
    interface AnimatorController {
        /**
         * Listeners store null here when their animation ends or is cancelled.
         */
        fun setAnimator(animator: Animator?)
        fun getAnimator(): Animator?
    }

    /**
     * Holds the currently running animator.
     */
    private class AnimatorHolder : AnimatorController {
        /**
         * Holds at most one animator, the one started last.
         */
        private var current: Animator? = null

        override fun setAnimator(animator: Animator?) {
            current = animator
        }

        override fun getAnimator(): Animator? = current
    }
}
