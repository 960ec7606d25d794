/*
 * Tints the navigation icon and action-menu icons, and grows the toolbar to cover the top system
 * inset. Icons take the headerIconTint colour while shouldTint is on and that colour is set, else
 * the theme's colorOnSurface, else no tint at all. The navigation icon is tinted whenever it is
 * set, and menu icons are re-tinted on every layout of their ActionMenuView. Init resolves both
 * colours, re-applies the icon from XML, then adds the inset to the height and top padding, either
 * at once or after the first layout.
 */
package com.velrilia.app.base.ui.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.ActionMenuView
import androidx.core.graphics.drawable.DrawableCompat
import com.google.android.material.appbar.MaterialToolbar
import com.velrilia.app.base.R
import app.ui.applyEdgeToEdgeInsets
import com.google.android.material.R as MaterialR

class TintableToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = MaterialR.attr.toolbarStyle
) : MaterialToolbar(context, attrs, defStyleAttr) {
    // Int.MIN_VALUE marks a color that was not set
    private var tintColor = Int.MIN_VALUE
    /**
     * Resolved from colorOnSurface in init, and stays Int.MIN_VALUE if the theme does not define
     * it.
     */
    private var themeColor = Int.MIN_VALUE
    /**
     * Changing this only affects icons set or menus added afterwards; drawables and menu listeners
     * that were already tinted keep their colour.
     */
    var shouldTint = true
    private val shouldTintIcons
        get() = shouldTint && tintColor != Int.MIN_VALUE

    private fun attachMenuTintListener(amv: ActionMenuView, color: Int) {
        // Runs on every layout pass, so items whose icons change after the menu first appears are
        // tinted too; the colour is fixed when the listener is attached.
        amv.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            val menu = amv.menu
            for (i in 0 until menu.size()) {
                menu.getItem(i).icon?.let {
                    DrawableCompat.setTint(DrawableCompat.wrap(it), color)
                }
            }
        }
    }

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        super.addView(child, index, params)

        if (child is ActionMenuView) {
            if (shouldTintIcons) {
                attachMenuTintListener(child, tintColor)
            } else if (themeColor != Int.MIN_VALUE) {
                attachMenuTintListener(child, themeColor)
            }
        }
    }

    override fun setNavigationIcon(icon: Drawable?) {
        super.setNavigationIcon(
            icon?.run {
                // The wrapper, not the original drawable, is what gets passed on and carries the
                // tint; a null icon skips tinting.
                DrawableCompat.wrap(this).apply {
                    if (shouldTintIcons) {
                        DrawableCompat.setTint(this, tintColor)
                    } else if (themeColor != Int.MIN_VALUE) {
                        DrawableCompat.setTint(this, themeColor)
                    }
                }
            }
        )
    }

    init {
        context.theme.run {
            TypedValue().also {
                if (resolveAttribute(MaterialR.attr.colorOnSurface, it, true)) {
                    themeColor = it.data
                }
            }
        }
        context.obtainStyledAttributes(attrs, R.styleable.TintableToolbar)
            .run {
                tintColor = getColor(
                    R.styleable.TintableToolbar_headerIconTint,
                    Int.MIN_VALUE
                )
                // Re-sets the icon supplied by the XML attributes now that tintColor and
                // themeColor are known, so it passes through the tinting override above.
                setNavigationIcon(navigationIcon)

                recycle()
            }

        // The measured height is only usable after a layout with none pending; otherwise the work
        // waits for the first layout.
        if (isLaidOut && !isLayoutRequested) {
            // Height is read once, before any inset is applied, so a repeated inset callback adds
            // the top inset to the original height instead of stacking it.
            val toolbarHeight = height
            applyEdgeToEdgeInsets { insets ->
                layoutParams = layoutParams.apply {
                    height = toolbarHeight + insets.accumulatedPaddingTop
                }
                setPaddingRelative(
                    paddingStart,
                    insets.accumulatedPaddingTop,
                    paddingEnd,
                    paddingBottom
                )
            }
        } else {
            this@TintableToolbar.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // Removed first so that the inset setup runs only once, not on every later
                    // layout.
                    view.removeOnLayoutChangeListener(this)

                    val toolbarHeight = this@TintableToolbar.height
                    this@TintableToolbar.applyEdgeToEdgeInsets { insets ->
                        layoutParams = layoutParams.apply {
                            height =
                                toolbarHeight + insets.accumulatedPaddingTop
                        }
                        setPaddingRelative(
                            paddingStart,
                            insets.accumulatedPaddingTop,
                            paddingEnd,
                            paddingBottom
                        )
                    }
                }
            })
        }
    }
}
