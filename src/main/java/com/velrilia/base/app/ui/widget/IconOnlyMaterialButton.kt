package com.velrilia.base.app.ui.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.badge.BadgeUtils
import com.google.android.material.button.MaterialButton
import androidx.core.view.ViewCompat
import logging.Logger
import res.R
import util.DimensionUtils
import kotlin.math.abs

class IconOnlyMaterialButton(context: Context, attrs: AttributeSet?) :
    MaterialButton(context, attrs, R.attr.iconOnlyMaterialButtonStyle) {

    fun getOrCreateBadgeDrawable(view: View): BadgeDrawable {
        // The badge is cached in the view's tag. Any non-badge tag is replaced by a new badge.
        var badgeDrawable = view.tag as? BadgeDrawable

        if (badgeDrawable == null) {
            badgeDrawable = BadgeDrawable.create(view.context)
            view.tag = badgeDrawable
        }

        return badgeDrawable
    }

    fun hideBadge() {
        if (ViewCompat.T(this)) {
            updateBadge(false, null)
        } else {
            // Otherwise the update waits for the next attach. The listener removes itself so it
            // runs once; every call made meanwhile adds its own listener.
            addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    v.removeOnAttachStateChangeListener(this)
                    updateBadge(false, null)
                }

                override fun onViewDetachedFromWindow(v: View) {}
            })
        }
    }

    fun showBadge(badgeNumber: Int?) {
        if (ViewCompat.T(this)) {
            updateBadge(true, badgeNumber)
        } else {
            addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    v.removeOnAttachStateChangeListener(this)
                    updateBadge(true, badgeNumber)
                }

                override fun onViewDetachedFromWindow(v: View) {}
            })
        }
    }

    fun updateBadge(visibility: Boolean, badgeNumber: Int?) {
        val badgeDrawable = getOrCreateBadgeDrawable(this)

        if (visibility) {

            badgeDrawable.M(true)
            BadgeUtils.a(badgeDrawable, this)

            val buttonBounds = Rect()
            this.getDrawingRect(buttonBounds)
            val buttonCenterX = buttonBounds.centerX()
            val buttonCenterY = buttonBounds.centerY()

            Logger.getInstance().log { "button bounds : $buttonBounds" }

            // Set badge gravity to top-right for calculations
            badgeDrawable.C(BadgeDrawable.TOP_END)
            val bdCenterX = badgeDrawable.bounds.right
            val bdCenterY = badgeDrawable.bounds.top

            Logger.getInstance().log { "badgeDrawable bounds : ${badgeDrawable.bounds}" }

            // Calculate desired badge x and y based on button and icon, with a 4dp inset
            val iconBound = this.icon.bounds
            // Example: center 48, icon 24x24, 4dp = 8 px gives desiredX 48 + 12 - 8 = 52 and
            // desiredY 48 - 24 + 8 = 32.
            val desiredX = buttonCenterX + (iconBound.width() / 2) -
                    DimensionUtils.dpToPx(resources, 4f).toInt()
            val desiredY = buttonCenterY - iconBound.height() +
                    DimensionUtils.dpToPx(resources, 4f).toInt()

            Logger.getInstance().log { "iconDrawable bounds : $iconBound" }

            // Calculate offset of x and y to apply to the badge
            // Offset of X is the different of horizontal distance of the anchor to the badge center
            // more than the horizontal distance of the anchor to the desired
            // Offset of Y is the different of vertical distance of the anchor to the badge center
            // less than the vertical distance of the anchor to the desired
            val offsetX = abs(bdCenterX - buttonCenterX) - abs(buttonCenterX - desiredX)
            // Example: badge right edge 70 gives offsetX |70 - 48| - |48 - 52| = 22 - 4 = 18.
            val offsetY = abs(bdCenterY - buttonCenterY) - abs(buttonCenterY - desiredY)

            Logger.getInstance().log { "anchor center : ($buttonCenterX , $buttonCenterY)" }
            Logger.getInstance().log { "badge center : ($bdCenterX , $bdCenterY)" }
            Logger.getInstance().log { "desired center : ($desiredX , $desiredY)" }
            Logger.getInstance().log { "offset : ($offsetX , $offsetY)" }

            badgeDrawable.E(offsetX)
            badgeDrawable.J(offsetY)

            if (badgeNumber != null) {
                badgeDrawable.H(2)
                badgeDrawable.I(badgeNumber)
            } else {
                badgeDrawable.c()
            }

        } else {
            badgeDrawable.M(false)
            // Hiding also detaches the badge from this button.
            BadgeUtils.e(badgeDrawable, this)
        }
    }
}
