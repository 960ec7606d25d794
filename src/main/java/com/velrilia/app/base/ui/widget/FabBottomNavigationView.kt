/*
 * Reserves room in a bottom navigation bar for a floating action button sitting in a cradle cut
 * into the bar's top edge. Layout attributes read in init feed four cradle dimensions. Each of
 * their setters rebuilds the edge treatment, then the shape drawable, and sets the result as the
 * background. fabSize also tries to add a disabled, untitled placeholder menu item. The cradle is
 * rebuilt on attach, and its references are dropped on detach.
 */
package com.velrilia.app.base.ui.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.Menu
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.velrilia.app.base.R
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.bottomappbar.BottomAppBarTopEdgeTreatment

open class FabBottomNavigationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BottomNavigationView(context, attrs, defStyleAttr) {

    /**
     * A value of 0 turns off both the placeholder item and the item-count check in inflateMenu.
     */
    var fabSize = 0f
        set(value) {
            field = value
            addPlaceholderItem()
            updateCradle()
        }
    var fabCradleMargin = 0f
        set(value) {
            field = value
            updateCradle()
        }
    var fabCradleRoundedCornerRadius = 0f
        set(value) {
            field = value
            updateCradle()
        }
    var cradleVerticalOffset = 0f
        set(value) {
            field = value
            updateCradle()
        }

    var badgeBackgroundColor: Int = Color.RED
        set(value) {
            field = value
            invalidate()
        }

    var badgeTextColor: Int = Color.BLACK
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Has no setter of its own, so a new value reaches the background only on the next
     * updateCradle call.
     */
    var shapeTint: Int? = null
    private var cradleShape: BottomAppBarTopEdgeTreatment? = null
    private var shapeDrawable: MaterialShapeDrawable? = null

    init {
        val a = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.FabBottomNavigationView,
            0,
            0
        )

        fabSize = a.getDimension(R.styleable.FabBottomNavigationView_fabSize, 0f)
        fabCradleMargin = a.getDimension(R.styleable.FabBottomNavigationView_fabCradleMargin, 0f)
        fabCradleRoundedCornerRadius =
            a.getDimension(R.styleable.FabBottomNavigationView_fabCradleRoundedCornerRadius, 0f)
        cradleVerticalOffset = a.getDimension(R.styleable.FabBottomNavigationView_cradleVerticalOffset, 0f)

        // The dimension setters above have already built a background before this is read, so the
        // tint first shows when onAttachedToWindow rebuilds it.
        shapeTint = if (a.hasValue(R.styleable.FabBottomNavigationView_shapeTint)) {
            a.getColor(R.styleable.FabBottomNavigationView_shapeTint, Color.WHITE)
        } else {
            null
        }

        badgeBackgroundColor = a.getColor(R.styleable.FabBottomNavigationView_badgeBackgroundColor, Color.RED)
        badgeTextColor = a.getColor(R.styleable.FabBottomNavigationView_badgeTextColor, Color.BLACK)

        a.recycle()

        labelVisibilityMode = LABEL_VISIBILITY_LABELED
    }

    /**
     * Needs cradleShape to be set first, as updateCradle does; called while it is null, for
     * example after detach, this throws.
     */
    fun buildShapeDrawable(): MaterialShapeDrawable {
        return MaterialShapeDrawable(
            com.google.android.material.shape.ShapeAppearanceModel.Builder()
                .y(
                    cradleShape ?: throw IllegalArgumentException("Required value was null.")
                )
                .m()
        )
            .also { drawable ->
                shapeTint?.let { drawable.setTint(it) }
                drawable.e0(Paint.Style.FILL_AND_STROKE)
            }
    }

    fun createCradleShape(): BottomAppBarTopEdgeTreatment {
        return BottomAppBarTopEdgeTreatment(
            fabCradleMargin,
            fabCradleRoundedCornerRadius,
            cradleVerticalOffset
        ).apply {
            n(fabSize)
        }
    }

    // Inserts an empty item in the middle of the menu to leave room for the FAB.
    fun addPlaceholderItem() {
        val menu = menu
        // Skips menus with no items or more than four, a fabSize of 0, and menus that already hold
        // the placeholder (found by its Int.MAX_VALUE id), so repeated calls add at most one item.
        if (menu.size() > 4 || menu.size() == 0 || fabSize == 0f || menu.findItem(Int.MAX_VALUE) != null) return
        // The order is half the item count rounded down, e.g. 4 items give 2 and 3 items give 1.
        val newItems = menu.size() / 2
        menu.add(Menu.NONE, Int.MAX_VALUE, newItems, "").isEnabled = false
    }

    fun updateCradle() {
        cradleShape = createCradleShape()
        shapeDrawable = buildShapeDrawable()
        background = shapeDrawable
    }

    /**
     * Half the FAB size minus the cradle offset, truncated; e.g. fabSize 56 and offset 8 give 20.
     */
    val fabTopOffset get() = ((fabSize / 2f) - cradleVerticalOffset).toInt()

    override fun getOrCreateBadge(menuItemId: Int): BadgeDrawable {
        val badgeDrawable = super.getOrCreateBadge(menuItemId)
        // Colors are applied each time a badge is fetched, so a badge picks up changed colors only
        // when it is fetched again here.
        badgeDrawable.R(badgeBackgroundColor)
        badgeDrawable.T(badgeTextColor)
        return badgeDrawable
    }

    override fun inflateMenu(resId: Int) {
        super.inflateMenu(resId)
        if (fabSize == 0f) return
        if (menu.size() > 4) {
            throw IllegalStateException("FabBottomNavigationView does not support menu with items over 4!")
        }
        addPlaceholderItem()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateCradle()
    }

    override fun onDetachedFromWindow() {
        // Only the references are dropped; the background keeps the last drawable until
        // onAttachedToWindow rebuilds it.
        cradleShape = null
        shapeDrawable = null
        super.onDetachedFromWindow()
    }
}
