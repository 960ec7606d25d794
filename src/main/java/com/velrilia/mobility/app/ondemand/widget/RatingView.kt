/*
 * A horizontal row of checkable star images that shows and edits an integer rating. XML attributes
 * supply the starting rating, the star count, a read-only flag and the image. Taps and the row's
 * accessibility actions both end in onChildClick. It writes the rating, whose setter notifies the
 * listener and re-checks the stars.
 */
package com.velrilia.mobility.app.ondemand.widget

import extensions.isInteractive
import localization.R as LocalizationR
import ondemand.R
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.AttrRes
import androidx.annotation.StyleRes
import androidx.core.view.ViewCompat
import com.velrilia.app.base.ui.widget.CheckableImageView

class RatingView(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0,
    @StyleRes defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0, 0)

    /**
     * Setting a listener calls it at once with the current rating, so the caller gets the starting
     * value without reading it.
     */
    var ratingChangedListener: RatingChangedListener? = null
        set(value) {
            field = value
            value?.onRatingChanged(rating)
        }

    /**
     * Assigning the same value does nothing. Otherwise the listener hears the new value before the
     * stars are redrawn. For example, rating 3 of 5 checks the stars tagged 1 to 3 and unchecks 4
     * and 5.
     */
    var rating = 0
        set(value) {
            if (field != value) {
                field = value
                ratingChangedListener?.onRatingChanged(value)

                (0 until maxRating).forEach {
                    val view = getChildAt(it) as CheckableImageView
                    val viewRating = view.tag as Int
                    view.isChecked = viewRating <= field
                }
            }
        }
    private var maxRating = 5
    private var readOnly = false
    private val clickListener = OnClickListener(this::onChildClick)

    init {
        // Defaults from attributes
        var rating = 0
        var imageRes = R.drawable.ui_star_selector_multiple_green
        // Without attrs the defaults above stand; the typed array is recycled once read.
        attrs?.let { context.obtainStyledAttributes(it, R.styleable.RatingView, 0, 0) }?.apply {
            rating = getInt(R.styleable.RatingView_rating, 0)
            maxRating = getInt(R.styleable.RatingView_maxRating, 5)
            readOnly = getBoolean(R.styleable.RatingView_readOnly, false)
            imageRes = getResourceId(R.styleable.RatingView_image, R.drawable.ui_star_selector_multiple_green)
            recycle()
        }

        // One params object with zero width and weight 1 is shared by every star, so the stars
        // split the row's width equally.
        val layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT).apply { weight = 1f }
        isFocusable = true
        for (i in 1..maxRating) {
            val child = CheckableImageView(context).apply {
                isChecked = false
                adjustViewBounds = true
                setImageResource(imageRes)
                // The tag holds the star's value, which the rating setter and onChildClick read
                // back as an Int.
                tag = i
                setLayoutParams(layoutParams)
                if (!context.isInteractive()) {
                    setOnClickListener(clickListener)
                }
            }

            // Accessibility action on this view that selects the child's rating
            val accessibilityId = if (i == 1) LocalizationR.string.ondemand_rating_stars_one else LocalizationR.string.ondemand_rating_stars_multiple
            val description = getResources().getString(accessibilityId, i)
            // Each star gets a labelled action on the row itself that acts like a tap on that
            // star, so readOnly still applies.
            ViewCompat.addAccessibilityAction(this, description) { v, args ->
                clickListener.onClick(child)
                true
            }

            // Stars are hidden from accessibility services; the row and its actions speak for
            // them.
            ViewCompat.setImportantForAccessibility(child, IMPORTANT_FOR_ACCESSIBILITY_NO)
            addView(child)
        }

        orientation = HORIZONTAL
        // Applied only after all children exist, since the setter walks them; a starting rating of
        // 0 equals the field and changes nothing.
        this.rating = rating
    }

    private fun onChildClick(view: View) {
        if (readOnly) return
        rating = view.tag as Int
    }

    interface RatingChangedListener {
        /**
         * This method is called when the rating value changes and when the listener is set.
         * @param ratingValue The new rating.
         */
        fun onRatingChanged(ratingValue: Int)
    }
}
