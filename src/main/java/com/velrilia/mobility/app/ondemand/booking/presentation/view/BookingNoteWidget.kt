/*
 * A compound view that shows an optional note under a title, or a placeholder when the note is
 * empty, with its own background and uniform padding. The note comes from an XML attribute at
 * construction and can be replaced through setNote, which also rebuilds the content description.
 * Accessibility services see the view as a button whose click-action label depends on whether the
 * note is visible.
 */
package com.velrilia.mobility.app.ondemand.booking.presentation.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import app.ondemand.binding.BookingNoteBinding
import app.ondemand.resources.AppColors
import app.ondemand.resources.DimenRes
import androidx.appcompat.content.res.AppCompatResources
import app.resources.ResourceIds
import styles.BookingStyleables

public class BookingNoteWidget @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
    ) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = BookingNoteBinding.inflate(LayoutInflater.from(context), this)

    init {
        background = AppCompatResources.getDrawable(context, AppColors.widgetBackground)

        val padding = context.resources.getDimensionPixelSize(DimenRes.widgetPadding)
        setPadding(padding, padding, padding, padding)

        // With no attributes, note is null and setNote shows the placeholder.
        val note = attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, BookingStyleables.noteAttrs)
            val note = typedArray.getString(BookingStyleables.noteAttr)
            typedArray.recycle()

            note
        }
        setNote(note)
    }

    override fun onInitializeAccessibilityNodeInfo(info: AccessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(info)

        // The label is chosen on each call from the current visibility, so it follows every
        // setNote.
        val accessibilityActionLabel = if (binding.note.visibility == VISIBLE) {
            ResourceIds.bookings_dispatchNoteAccessibilityActionOpen
        } else {
            ResourceIds.bookings_dispatchNoteAccessibilityActionClose
        }
        val toggleAction = AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK, context.getString(accessibilityActionLabel))
        info.addAction(toggleAction)

        // Reporting the Button class name makes services announce the view as a button.
        info.className = Button::class.java.name
    }

    public fun setNote(value: String?) {
        val accessibilityInfo = mutableListOf(
            context.getString(ResourceIds.bookings_deliveryNote)
        )

        if (value.isNullOrEmpty()) {
            binding.placeholder.visibility = VISIBLE
            binding.note.visibility = GONE
            binding.title.visibility = GONE
        }
        else {
            binding.note.text = value
            binding.note.visibility = VISIBLE
            binding.title.visibility = VISIBLE
            binding.placeholder.visibility = GONE

            accessibilityInfo.add(value)
        }

        // For value "Gate 3", the description is the delivery-note label, a newline, then "Gate
        // 3". For a null or empty value, it is the label alone.
        contentDescription = accessibilityInfo.joinToString("\n")
    }
}
