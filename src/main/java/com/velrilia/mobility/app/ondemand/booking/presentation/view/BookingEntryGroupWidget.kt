/*
 * A compound view that shows a title and either a subtitle or, when there is none, a placeholder,
 * all read from XML attributes at inflation. It gives the row a custom accessibility click label
 * built from the title. It adds a ripple background whenever a click listener is set and removes
 * the background when the listener is cleared.
 */
package com.velrilia.mobility.app.ondemand.booking.presentation.view

import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.ondemand.binding.BookingEntryGroupBinding
import app.resources.ResourceIds
import styles.BookingStyleables

public class BookingEntryGroupWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflating with this view as parent attaches the layout's views directly to this
     * ConstraintLayout.
     */
    private val binding = BookingEntryGroupBinding.inflate(LayoutInflater.from(context), this)

    init {
        // Without XML attributes, neither the title nor the placeholder text is set, and
        // setSubtitle is not called.
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, BookingStyleables.entryGroupAttrs)
            val title = typedArray.getString(BookingStyleables.titleAttr)
            val subtitle = typedArray.getString(BookingStyleables.subtitleAttr)
            val placeholder = typedArray.getString(BookingStyleables.placeholderAttr)
            // The attributes are read into locals before recycle, because the TypedArray must not
            // be used afterwards.
            typedArray.recycle()

            binding.title.text = title
            binding.bookingEntryGroupPlaceholder.text = placeholder
            setSubtitle(subtitle)
        }

        // The label uses the title text as it is at construction, so later title changes do not
        // reach it.
        ViewCompat.replaceAccessibilityAction(
            this,
            AccessibilityActionCompat.ACTION_CLICK,
            resources.getString(ResourceIds.bookings_entryGroupAccessibilityActionLabel, binding.title.text),
            null
        )
    }

    override fun setOnClickListener(l: View.OnClickListener?) {
        super.setOnClickListener(l)

        if (l != null) {
            val out = TypedValue()
            context.theme.resolveAttribute(android.R.attr.selectableItemBackground, out, true)
            setBackgroundResource(out.resourceId)
        }
        else {
            background = null
        }
    }

    /** Updates the value displayed as the subtitle for the widget. Swap out the value with the
     * placeholder if no subtitle was set. */
    public fun setSubtitle(value: String?) {
        if (value.isNullOrEmpty()) {
            binding.bookingEntryGroupPlaceholder.visibility = VISIBLE
            binding.bookingEntryGroupSubtitle.visibility = GONE
        }
        else {
            binding.bookingEntryGroupSubtitle.text = value
            binding.bookingEntryGroupPlaceholder.visibility = GONE
            binding.bookingEntryGroupSubtitle.visibility = VISIBLE
        }
    }
}
