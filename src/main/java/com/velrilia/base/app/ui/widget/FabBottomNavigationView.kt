/*
 * Draws the navigation bar's background as a MaterialShapeDrawable whose top edge is a
 * BottomAppBarTopEdgeTreatment, forming a cradle for a centered FAB. Each setter of fabSize,
 * fabCradleMargin, fabCradleRoundedCornerRadius or cradleVerticalOffset rebuilds the edge
 * treatment and then the drawable from it, and installs the result as the background. Setting
 * fabSize also reserves the middle menu slot with a disabled placeholder item. Detaching from the
 * window drops the cached shape and drawable, and attaching builds them again.
 */
package com.velrilia.base.app.ui.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.Menu
import androidx.annotation.ColorInt
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.bottomappbar.BottomAppBarTopEdgeTreatment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import res.R

/**
 * Bottom navigation view with cradle background for centered FAB.
 * Does not support menu bigger than 4 items for leaving central place free for FAB.
 */
open class FabBottomNavigationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BottomNavigationView(context, attrs, defStyleAttr) {

    private var backgroundDrawable: MaterialShapeDrawable? = null
    private var cradleShapeModel: BottomAppBarTopEdgeTreatment? = null

    /**
     * Zero turns off both the placeholder item and the menu-size check in inflateMenu.
     */
    var fabSize: Float = 0f
        set(value) {
            field = value
            addFabPlaceholderItem()
            updateCradleBackground()
        }

    private fun addFabPlaceholderItem() {
        // The guards skip menus over four items or empty menus, skip a menu that already has the
        // placeholder (id Int.MAX_VALUE), and skip when fabSize is zero.
        if (menu.size() > 4) return
        if (menu.size() == 0) return
        if (menu.findItem(Int.MAX_VALUE) != null) return
        if (fabSize == 0f) return
        // With four items the order is 4 / 2 = 2; the menu then has five items, and index 5 / 2 =
        // 2 is disabled.
        menu.add(Menu.NONE, Int.MAX_VALUE, menu.size() / 2, "")
        menu.getItem(menu.size() / 2).isEnabled = false
    }

    var fabCradleMargin: Float = 0f
        set(value) {
            field = value
            updateCradleBackground()
        }

    var fabCradleRoundedCornerRadius: Float = 0f
        set(value) {
            field = value
            updateCradleBackground()
        }

    var cradleVerticalOffset: Float = 0f
        set(value) {
            field = value
            updateCradleBackground()
        }

    @ColorInt
    var badgeBackgroundColor: Int = Color.RED
        set(value) {
            field = value
            invalidate()
        }

    @ColorInt
    var badgeTextColor: Int = Color.BLACK
        set(value) {
            field = value
            invalidate()
        }

    /**
     * This is read only when the drawable is built, so a later assignment shows on the next
     * rebuild, for example on attach.
     */
    var shapeTint: Int? = null

    /**
     * Each assignment runs its setter, so the background is rebuilt several times here. shapeTint
     * is read after those rebuilds, so its tint appears on the next rebuild.
     */
    init {
        val attributes = context.theme.obtainStyledAttributes(attrs, R.styleable.FabBottomNavigationView, 0, 0)
        fabSize = attributes.getDimension(R.styleable.FabBottomNavigationView_fabSize, 0f)
        fabCradleMargin = attributes.getDimension(R.styleable.FabBottomNavigationView_fabCradleMargin, 0f)
        fabCradleRoundedCornerRadius =
            attributes.getDimension(R.styleable.FabBottomNavigationView_fabCradleRoundedCornerRadius, 0f)
        cradleVerticalOffset = attributes.getDimension(R.styleable.FabBottomNavigationView_cradleVerticalOffset, 0f)
        shapeTint = if (attributes.hasValue(R.styleable.FabBottomNavigationView_shapeTint))
            attributes.getColor(R.styleable.FabBottomNavigationView_shapeTint, Color.WHITE) else null
        badgeBackgroundColor = attributes.getColor(R.styleable.FabBottomNavigationView_badgeBackgroundColor, Color.RED)
        badgeTextColor = attributes.getColor(R.styleable.FabBottomNavigationView_badgeTextColor, Color.BLACK)
        attributes.recycle()
    }

    /**
     * For fabSize 56 and cradleVerticalOffset 8, this gives 28 - 8 = 20, truncated toward zero.
     */
    fun getFabTopOffset(): Int {
        return (fabSize / 2 - cradleVerticalOffset).toInt()
    }

    /**
     * The current badge colors are passed to the drawable on every lookup, not only when the badge
     * is created.
     */
    override fun getOrCreateBadge(menuItemId: Int): BadgeDrawable {
        val badgeDrawable = super.getOrCreateBadge(menuItemId)
        badgeDrawable.B(badgeBackgroundColor)
        badgeDrawable.D(badgeTextColor)
        return badgeDrawable
    }

    override fun inflateMenu(resId: Int) {
        super.inflateMenu(resId)
        // Menus over four items are rejected only when a FAB size is set, because the placeholder
        // would make a sixth item.
        if (fabSize != 0f) {
            if (menu.size() > 4) throw IllegalStateException("FabBottomNavigationView does not support menu with items over 4!")
            addFabPlaceholderItem()
        }
    }

    /**
     * This throws if cradleShapeModel is null, so the edge treatment must be created before this
     * is called.
     */
    private fun createBackgroundDrawable(): MaterialShapeDrawable {
        val shapeDrawable = MaterialShapeDrawable(
            ShapeAppearanceModel.Builder()
                .y(cradleShapeModel ?: throw IllegalArgumentException("Required value was null."))
                .build()
        )
        shapeTint?.let { shapeDrawable.setTint(it) }
        shapeDrawable.setPaintStyle(Paint.Style.FILL_AND_STROKE)
        return shapeDrawable
    }

    private fun createCradleShapeModel(): BottomAppBarTopEdgeTreatment {
        val cradleShapeModel = BottomAppBarTopEdgeTreatment(
            fabCradleMargin,
            fabCradleRoundedCornerRadius,
            cradleVerticalOffset
        )
        cradleShapeModel.p(fabSize)
        return cradleShapeModel
    }

    /**
     * The references are cleared before the superclass call; onAttachedToWindow recreates them.
     */
    override fun onDetachedFromWindow() {
        cradleShapeModel = null
        backgroundDrawable = null
        super.onDetachedFromWindow()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateCradleBackground()
    }

    private fun updateCradleBackground() {
        cradleShapeModel = createCradleShapeModel()
        backgroundDrawable = createBackgroundDrawable()
        setBackground(backgroundDrawable)
    }
}
