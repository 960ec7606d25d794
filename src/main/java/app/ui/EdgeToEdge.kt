/*
 * Helpers for window insets and touch targets on views. A listener takes system-bar and cutout
 * insets and pairs them with the view's first-seen margins and paddings in an accumulator, then
 * hands that accumulator to a caller block. The original margins and paddings are cached in view
 * tags on the first pass. Later passes therefore read those values even after the block has
 * changed them. System and view accumulators are each stored under their own tag, and each new one
 * carries a copy of the other type's latest one.
 */
package app.ui

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import androidx.annotation.IdRes
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.design.R
import logging.LoggerFactory

/**
 * Stores the masked insets as SYSTEM_INSETS on this view and calls block with the result. By
 * default the insets are consumed, and propagateInsets passes them on to children unchanged.
 */
fun View.setInsetsListener(
    typeMask: Int = WindowInsetsCompat.Type.displayCutout() or WindowInsetsCompat.Type.systemBars(),
    propagateInsets: Boolean = false,
    block: View.(insets: InsetsAccumulator) -> Unit
) {
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, windowInsets ->
        val insets = windowInsets.getInsets(typeMask).run {
            // Left and right stay physical edges here; storeInsetsOnView maps them to start and
            // end by layout direction.
            this@setInsetsListener.storeInsetsOnView(InsetsType.SYSTEM_INSETS, left, top, right, bottom)
        }
        block(insets)
        // Returning CONSUMED leaves children with no insets; returning the original lets them see
        // the same values.
        if (propagateInsets) windowInsets
        else WindowInsetsCompat.CONSUMED
    }
    // Asks for an insets pass once the view is attached, so the newly set listener gets called.
    requestApplyInsetsWhenAttached()
}

/**
 * Passes insets on to children and calls block from two sources: the insets listener and, once
 * attached, each doOnBottomNavInsetUpdate callback.
 */
fun View.collectInsets(
    block: View.(insets: InsetsAccumulator) -> Unit
) {
    setInsetsListener(propagateInsets = true, block = block)
    whenAttached {
        doOnBottomNavInsetUpdate { _, insetsAccumulator -> block.invoke(this, insetsAccumulator) }
    }
}

/**
 * If the view is detached, block runs on the next attach only. Its listener removes itself first,
 * so re-attaching never repeats the block.
 */
fun View.whenAttached(block: () -> Unit) {
    if (isAttachedToWindow) block.invoke()
    else {
        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                v.removeOnAttachStateChangeListener(this)
                block.invoke()
            }

            override fun onViewDetachedFromWindow(v: View) {
            }
        })
    }
}

// Returns the value stored under the tag, storing the given value first if none is there yet.
private fun View.getOrSetIntTag(@IdRes tag: Int, designPropertyIfNotPresent: Int): Int {
    return if (getTag(tag) != null) {
        // The cast requires that only Ints are stored under these ids; any other value throws
        // ClassCastException.
        getTag(tag) as Int
    } else {
        setTag(tag, designPropertyIfNotPresent)
        designPropertyIfNotPresent
    }
}

// Builds an accumulator from the view's original margins and paddings plus the given insets,
// and stores it on the view under the tag of its type.
fun View.storeInsetsOnView(
    insetsAccumulatorType: InsetsType,
    insetLeft: Int,
    insetTop: Int,
    insetRight: Int,
    insetBottom: Int,
): InsetsAccumulator {
    return run {
        // Start and end follow the layout direction: in RTL the start is the right edge.
        val rtl = layoutDirection == View.LAYOUT_DIRECTION_RTL
        // Layout params without margins count as zero margins. Example: padding top 16 is cached
        // on the first call. After the block sets it to 40, an inset of 24 still yields
        // initialPaddingTop 16 and insetTop 24.
        val designMarginTop = getOrSetIntTag(R.id.design_system_insets_margin_top, (layoutParams as? MarginLayoutParams)?.topMargin ?: 0)
        val designMarginBottom = getOrSetIntTag(R.id.design_system_insets_margin_bottom, (layoutParams as? MarginLayoutParams)?.bottomMargin ?: 0)
        val designMarginStart = getOrSetIntTag(R.id.design_system_insets_margin_start, (layoutParams as? MarginLayoutParams)?.marginStart ?: 0)
        val designMarginEnd = getOrSetIntTag(R.id.design_system_insets_margin_end, (layoutParams as? MarginLayoutParams)?.marginEnd ?: 0)
        val designPaddingTop = getOrSetIntTag(R.id.design_system_insets_padding_top, paddingTop)
        val designPaddingBottom = getOrSetIntTag(R.id.design_system_insets_padding_bottom, paddingBottom)
        val designPaddingStart = getOrSetIntTag(R.id.design_system_insets_padding_start, paddingStart)
        val designPaddingEnd = getOrSetIntTag(R.id.design_system_insets_padding_end, paddingEnd)
        // The branches differ only in the type they build and the tag they read and write. The
        // copied accumulator of the other type has its own existingInsetsAccumulator cleared. This
        // keeps the chain one level deep and stops older accumulators from being held.
        when(insetsAccumulatorType) {
            InsetsType.SYSTEM_INSETS -> {
                InsetsAccumulator(
                    type = InsetsType.SYSTEM_INSETS,
                    existingInsetsAccumulator = (getTag(InsetsType.VIEW_INSETS.id) as InsetsAccumulator?)?.copy(existingInsetsAccumulator = null),
                    initialMarginTop = designMarginTop,
                    initialPaddingTop = designPaddingTop,
                    insetTop = insetTop,
                    initialMarginStart = designMarginStart,
                    initialPaddingStart = designPaddingStart,
                    insetStart = if (rtl) insetRight else insetLeft,
                    initialMarginEnd = designMarginEnd,
                    initialPaddingEnd = designPaddingEnd,
                    insetEnd = if (rtl) insetLeft else insetRight,
                    initialMarginBottom = designMarginBottom,
                    initialPaddingBottom = designPaddingBottom,
                    insetBottom = insetBottom,
                ).also { setTag(InsetsType.SYSTEM_INSETS.id, it) }
            }
            InsetsType.VIEW_INSETS -> {
                InsetsAccumulator(
                    type = InsetsType.VIEW_INSETS,
                    existingInsetsAccumulator = (getTag(InsetsType.SYSTEM_INSETS.id) as InsetsAccumulator?)?.copy(existingInsetsAccumulator = null),
                    initialMarginTop = designMarginTop,
                    initialPaddingTop = designPaddingTop,
                    insetTop = insetTop,
                    initialMarginStart = designMarginStart,
                    initialPaddingStart = designPaddingStart,
                    insetStart = if (rtl) insetRight else insetLeft,
                    initialMarginEnd = designMarginEnd,
                    initialPaddingEnd = designPaddingEnd,
                    insetEnd = if (rtl) insetLeft else insetRight,
                    initialMarginBottom = designMarginBottom,
                    initialPaddingBottom = designPaddingBottom,
                    insetBottom = insetBottom,
                ).also { setTag(InsetsType.VIEW_INSETS.id, it) }
            }
        }
    }
}

/**
 * Widens this view's hit area to at least min_touch_target_size through a TouchDelegate on the
 * parent. The measurement runs in a task posted to the parent rather than at call time. A parent
 * holds a single delegate, so a later call from a sibling replaces this one.
 */
fun View.expandTouchTarget() {
    val parent = parent
    if (parent is View)
        parent.post {
            val touchTargetRect = Rect()
            getHitRect(touchTargetRect)
            val minHitTarget = resources.getDimension(R.dimen.min_touch_target_size).toInt()
            // Example: a 30px-wide view with a 48px minimum gives a diff of 18 and an offset of 9
            // per side, so the rect is 48px wide. An odd diff loses one pixel to integer division.
            val widthDiff = (minHitTarget - touchTargetRect.width())
            if (widthDiff > 0) {
                val offset = widthDiff / 2
                touchTargetRect.left -= offset
                touchTargetRect.right += offset
            }
            // Each dimension is checked on its own; one already at or above the minimum keeps its
            // edges.
            val heightDiff = (minHitTarget - touchTargetRect.height())
            if (heightDiff > 0) {
                val offset = heightDiff / 2
                touchTargetRect.top -= offset
                touchTargetRect.bottom += offset
            }
            parent.touchDelegate = TouchDelegate(touchTargetRect, this)
        }
    else logger.warn { "Tried to increase touchTarget of view, but parent was not a View. view=$this, parent=$parent" }
}

private fun View.requestApplyInsetsWhenAttached() {
    whenAttached { requestApplyInsets() }
}

private val logger = LoggerFactory.logger {}

/** Edge-to-edge insets for a screen's root (checkout/terms/CheckoutTermsController): the top inset as padding, the bottom one as the caller sets it. */
object EdgeToEdge {
    /**
     * Uses the default mask and consumes the insets, so children of the root get none. With
     * applyTopInset, only the top padding changes, to accumulatedPaddingTop.
     */
    fun applyEdgeToEdgeInsets(view: View, applyTopInset: Boolean, applyBottomInset: (View, InsetsAccumulator) -> Unit) =
        view.setInsetsListener { insets ->
            if (applyTopInset) setPadding(paddingLeft, insets.accumulatedPaddingTop, paddingRight, paddingBottom)
            applyBottomInset(this, insets)
        }
}
