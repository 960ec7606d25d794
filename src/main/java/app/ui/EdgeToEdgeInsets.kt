package app.ui

import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Edge-to-edge: each time window insets reach this view, runs [block] with the system-bar and
 * cutout insets added to the margins and paddings the view had before the first pass (kept in the
 * view's SYSTEM_INSETS accumulator, so repeated passes do not add up). [consume] stops the insets
 * reaching the children.
 */
fun View.applyEdgeToEdgeInsets(
    consume: Boolean = false,
    block: View.(insets: InsetsAccumulator) -> Unit
) {
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, windowInsets ->
        val inset = windowInsets.getInsets(
            WindowInsetsCompat.Type.displayCutout() or WindowInsetsCompat.Type.systemBars()
        )
        val first = view.getTag(InsetsType.SYSTEM_INSETS.id) as InsetsAccumulator?
        val margins = view.layoutParams as? MarginLayoutParams
        val insets = InsetsAccumulator(
            type = InsetsType.SYSTEM_INSETS,
            existingInsetsAccumulator = (view.getTag(InsetsType.VIEW_INSETS.id) as InsetsAccumulator?)
                ?.copy(existingInsetsAccumulator = null),
            initialMarginTop = first?.initialMarginTop ?: margins?.topMargin ?: 0,
            initialPaddingTop = first?.initialPaddingTop ?: view.paddingTop,
            insetTop = inset.top,
            initialMarginStart = first?.initialMarginStart ?: margins?.marginStart ?: 0,
            initialPaddingStart = first?.initialPaddingStart ?: view.paddingStart,
            insetStart = if (view.layoutDirection == View.LAYOUT_DIRECTION_RTL) inset.right else inset.left,
            initialMarginEnd = first?.initialMarginEnd ?: margins?.marginEnd ?: 0,
            initialPaddingEnd = first?.initialPaddingEnd ?: view.paddingEnd,
            insetEnd = if (view.layoutDirection == View.LAYOUT_DIRECTION_RTL) inset.left else inset.right,
            initialMarginBottom = first?.initialMarginBottom ?: margins?.bottomMargin ?: 0,
            initialPaddingBottom = first?.initialPaddingBottom ?: view.paddingBottom,
            insetBottom = inset.bottom,
        )
        view.setTag(InsetsType.SYSTEM_INSETS.id, insets)
        view.block(insets)
        if (consume) WindowInsetsCompat.CONSUMED else windowInsets
    }
    // Insets are dispatched to attached views only.
    if (isAttachedToWindow) {
        ViewCompat.requestApplyInsets(this)
    } else {
        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                v.removeOnAttachStateChangeListener(this)
                ViewCompat.requestApplyInsets(v)
            }

            override fun onViewDetachedFromWindow(v: View) = Unit
        })
    }
}
