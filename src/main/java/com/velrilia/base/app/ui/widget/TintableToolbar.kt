/*
 * A MaterialToolbar that tints its navigation icon and its action menu icons. The color comes from
 * the view's own tintColor attribute when one is set and shouldTint is true, otherwise from a
 * theme color if one resolves, and otherwise no tint is applied. Integer.MIN_VALUE marks a color
 * as absent. The menu tint is reapplied on every layout of the ActionMenuView, so items added
 * after the menu view is attached are tinted at its next layout.
 */
package com.velrilia.base.app.ui.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup

import androidx.annotation.ColorInt
import androidx.appcompat.widget.ActionMenuView
import androidx.core.graphics.drawable.DrawableCompat

import com.google.android.material.appbar.MaterialToolbar

import res.StyleableRes

class TintableToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = g.a_2.U
) : MaterialToolbar(
    context,
    attrs,
    defStyleAttr
) {

    /**
     * A color whose value is exactly Integer.MIN_VALUE would count as unset.
     */
    private var tintColor: Int = Integer.MIN_VALUE

    /**
     * Checked only when the menu view is added and when a navigation icon is set; changing it
     * later does not retint icons already shown.
     */
    var shouldTint: Boolean = true
    private var defaultTintColor: Int = Integer.MIN_VALUE

    init {
        loadAttributes(context, attrs)
    }

    /**
     * Tints every menu item that has an icon through DrawableCompat and skips items without one.
     */
    private fun tintMenuIcons(
        actionMenu: ActionMenuView,
        @ColorInt color: Int,
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        leftWas: Int,
        topWas: Int,
        rightWas: Int,
        bottomWas: Int
    ) {
        val menu = actionMenu.menu
        for (i in 0 until menu.size()) {
            val icon = menu.getItem(i).icon

            if (icon != null) {
                val wrappedDrawable = DrawableCompat.wrap(icon)
                DrawableCompat.setTint(wrappedDrawable, color)
            }
        }
    }

    private fun loadAttributes(context: Context, attrs: AttributeSet?) {
        val value = TypedValue()
        // If the theme attribute does not resolve, defaultTintColor stays at MIN_VALUE and the
        // theme fallback is skipped.
        if (context.theme.resolveAttribute(g.a_2.z, value, true)) {
            defaultTintColor = value.data
        }
        // With null attrs the color lookup returns the MIN_VALUE default, leaving the toolbar's
        // own tint unset.
        val a = context.obtainStyledAttributes(attrs, StyleableRes.TintableToolbar)
        tintColor = a.getColor(StyleableRes.TintableToolbar_tintColor, Integer.MIN_VALUE)
        // Passes the current icon back through the overridden setNavigationIcon so it is tinted
        // with the colors just loaded.
        navigationIcon = navigationIcon
        a.recycle()
    }

    /**
     * For example, tintColor set and shouldTint false gives false, so callers fall back to the
     * theme color.
     */
    fun shouldApplyTint() =
        shouldTint && tintColor != Integer.MIN_VALUE

    /**
     * ActionMenuView children pass through this overload, which lets the menu be tinted as soon as
     * it is attached.
     */
    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        super.addView(child, index, params)
        if (child is ActionMenuView) {
            if (shouldApplyTint()) {
                tintActionMenu(child, tintColor)
            } else if (defaultTintColor != Integer.MIN_VALUE) {
                tintActionMenu(child, defaultTintColor)
            }
        }
    }

    fun tintActionMenu(view: ActionMenuView, color: Int) {
        // Each call adds a new listener; calling it twice on one view tints with both colors on
        // every layout, and the one registered last is applied last.
        view.addOnLayoutChangeListener { lview, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            tintMenuIcons(
                view,
                color,
                lview,
                left,
                top,
                right,
                bottom,
                oldLeft,
                oldTop,
                oldRight,
                oldBottom
            )
        }
    }

    override fun setNavigationIcon(icon: Drawable?) {
        // A null icon clears the navigation icon without any tinting.
        val actualIcon = icon?.let { drawable ->
            val wrappedIcon = DrawableCompat.wrap(drawable)
            if (shouldApplyTint()) {
                DrawableCompat.setTint(wrappedIcon, tintColor)
            } else if (defaultTintColor != Integer.MIN_VALUE) {
                DrawableCompat.setTint(
                    wrappedIcon,
                    defaultTintColor
                )
            }
            wrappedIcon
        }
        super.setNavigationIcon(actualIcon)
    }
}
