/*
 * Adds a Material badge to a button and keeps one BadgeDrawable per button in the view's tag, so
 * the same drawable is reused across show and hide. showBadge and hideBadge act at once when the
 * button is attached to a window. Otherwise they register a one-shot attach listener that applies
 * the request on the next attach. applyBadge attaches the badge at the top end and shifts it by
 * offsets derived from the button's drawing rect, the badge's bounds and the icon's bounds. It
 * logs each value through scope.debug, then sets or clears the number.
 */
package com.velrilia.app.base.ui.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import com.google.android.material.button.MaterialButton
import com.velrilia.app.base.R
import app.ext.dpToPx
import logging.scope
import kotlin.math.abs
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.badge.BadgeUtils

/**
 *  [MaterialButton] that can show a badge drawable on top of its [icon].
 */
class IconOnlyMaterialButton(context: Context, attrs: AttributeSet?) :
    MaterialButton(context, attrs, R.attr.buttonStyle) {

    /**
     * The tag doubles as the cache: if it holds anything other than a BadgeDrawable, a new badge
     * is created and replaces it.
     */
    private fun getOrCreateBadge(anchor: View) : BadgeDrawable {
        return (anchor.tag as? BadgeDrawable) ?: BadgeDrawable.create(anchor.context).also { anchor.tag = it }
    }

    // Hides badge when view attaches to window. If view is already attached, then hides it immediately.
    fun hideBadge() {
        // Each call made while detached adds another listener; they all run on the next attach in
        // the order added, so the last request decides the final state.
        if (this@IconOnlyMaterialButton.isAttachedToWindow) {
            applyBadge(false, null)
        } else {
            // The listener removes itself after hiding the badge on the next attach.
            this.addOnAttachStateChangeListener(HideBadgeListener(this))
        }
    }

    // Shows badge when view attaches to window. If view is already attached, then shows it immediately.
    fun showBadge(number: Int?) {
        if (this@IconOnlyMaterialButton.isAttachedToWindow) {
            applyBadge(true, number)
        } else {
            // The listener removes itself after showing this number on the next attach.
            this.addOnAttachStateChangeListener(ShowBadgeListener(this, number))
        }
    }

    // Applies badge drawable to appear noticeable on top of button icon
    private fun applyBadge(shouldAdd: Boolean, number: Int?) {
        val currentBadge = getOrCreateBadge(this)
        if (shouldAdd) {
            currentBadge.run {
                setVisible(true)
                BadgeUtils.attachBadgeDrawable(this, this@IconOnlyMaterialButton)
                with(Rect()) {
                    // The drawing rect is in the button's own coordinates, so its center is the
                    // point every offset is measured from.
                    this@IconOnlyMaterialButton.getDrawingRect(this)
                    // (offsetX,offsetY) will be used to nudge the badge into position.
                    val anchorCenterX = centerX()
                    val anchorCenterY = centerY()
                    scope.debug {
                        describeButtonBounds(this@with)
                    }
                    // Place the badge at the top end corner
                    setBadgeGravity(Gravity.END or Gravity.TOP)
                    // Read after attaching the badge; this top end corner is the point shifted
                    // toward the icon.
                    val destX: Int = bounds.right
                    val destY = bounds.top
                    scope.debug {
                        describeBadgeBounds(this@run)
                    }

                    // we need to know how big is the icon, to know where to place badge
                    val iconBounds = this@IconOnlyMaterialButton.icon.bounds

                    // Target x is half the icon width right of center, less 4 dp; target y is a
                    // full icon height above center, plus 4 dp.
                    val iconBoundsHalfWidthAndOffset = iconBounds.width() / 2 + anchorCenterX - context.resources.dpToPx(4f).toInt()
                    val iconBoundsHeightAndOffset = anchorCenterY - iconBounds.height() + context.resources.dpToPx(4f).toInt()
                    scope.debug {
                        describeIconBounds(iconBounds)
                    }

                    // Each offset is the center-to-badge-corner distance minus the
                    // center-to-target distance. For example, take center (100, 50), a 48×48 icon,
                    // dpToPx(4f) of 4, and badge right 210 and top -5. The targets are 120 and 6,
                    // so offsetX = 110 - 20 = 90 and offsetY = 55 - 44 = 11.
                    val offsetX =
                        abs(destX - anchorCenterX) - abs(anchorCenterX - iconBoundsHalfWidthAndOffset)
                    val offsetY =
                        abs(destY - anchorCenterY) - abs(anchorCenterY - iconBoundsHeightAndOffset)
                    scope.debug {
                        describeAnchorCenter(anchorCenterX, anchorCenterY)
                    }
                    scope.debug {
                        describeBadgeCenter(destX, destY)
                    }
                    scope.debug {
                        describeDesiredCenter(iconBoundsHalfWidthAndOffset, iconBoundsHeightAndOffset)
                    }
                    scope.debug {
                        describeOffset(offsetX, offsetY)
                    }

                    setHorizontalOffset(offsetX)
                    setVerticalOffset(offsetY)

                    when {
                        // With a maximum of 2 characters, the library shows numbers above 9 as 9+;
                        // a null number clears the count, so the badge shows without one.
                        number != null -> { setMaxCharacterCount(2); setNumber(number) }
                        else -> clearNumber()
                    }
                }
            }
        } else {
            // The badge stays in the tag after detaching, so the next show reuses the same
            // drawable.
            currentBadge.setVisible(false)
            BadgeUtils.detachBadgeDrawable(currentBadge, this)
        }
    }

    companion object {
        /**
         * Removes itself before applying, so it acts on one attach only; detach events are
         * ignored.
         */
        private class HideBadgeListener(private val anchor: IconOnlyMaterialButton) : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                v?.let {
                    it.removeOnAttachStateChangeListener(this)
                    updateBadgeFromCallback(anchor, false, null)
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
                return
            }
        }

        /**
         * Same one-shot behavior as HideBadgeListener, carrying the number to show.
         */
        private class ShowBadgeListener(private val anchor: IconOnlyMaterialButton, private val number: Int?) : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                v?.let {
                    it.removeOnAttachStateChangeListener(this)
                    updateBadgeFromCallback(anchor, true, number)
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
                return
            }
        }

        /**
         * Message builders for the scope.debug calls in applyBadge.
         */
        private fun describeButtonBounds(bounds: Rect) = "button bounds : $bounds"
        private fun describeBadgeBounds(badgeDrawable: BadgeDrawable) = "badgeDrawable bounds : ${badgeDrawable.bounds}"
        private fun describeIconBounds(bounds: Rect) = "iconDrawable bounds : $bounds"
        private fun describeAnchorCenter(x: Int, y: Int) = "anchor center : ($x , $y)"
        private fun describeBadgeCenter(x: Int, y: Int) = "badge center : ($x , $y)"
        private fun describeDesiredCenter(x: Int, y: Int) = "desired center : ($x , $y)"
        private fun describeOffset(x: Int, y: Int) = "offset : ($x , $y)"
        /**
         * Forwards listener callbacks to applyBadge on the button the listener was created for.
         */
        private fun updateBadgeFromCallback(button: IconOnlyMaterialButton, shouldDisplay: Boolean, number: Int?) = button.applyBadge(shouldDisplay, number)
    }
}
