/*
 * Shows a booking's start and end points with their times, a tinted leg icon and a list of guest
 * attribute rows. On construction the binding is inflated into this layout, and the init block
 * attaches a vertical recycler view to a Groupie adapter. Callers then push data through the
 * setters in any order. setBookingAttributes replaces the list, and setLegColor tints the icon.
 * setStartTime and setEndTime each fill one end from a name and an optional BookingTime.
 */
package com.velrilia.mobility.app.ondemand.widget.booking

import app.datetime.createDateFormatter
import app.datetime.createTimeFormatter
import app.ext.currentLocale
import app.ext.getFormattedString
import app.journey.display.TimeRange
import app.journey.display.formatTimeRange
import bindings.DeviceClocks
import localization.R
import booking.items.BookingAttributeTextItem
import booking2.Booking
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.viewbinding.GroupieViewHolder
import android.content.Context
import android.content.res.ColorStateList
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import java.time.Instant
import java.time.ZoneId

class BookingOverviewWidget(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Inflated with attach set to true, so the layout's views become children of this widget.
     */
    private val binding = DeviceClocks.inflate(LayoutInflater.from(getContext()), this, true)

    private val adapter = GroupAdapter<GroupieViewHolder<*>>()

    /**
     * Both formatters fix the locale and the system time zone when the widget is built; later
     * changes to either are not picked up.
     */
    private val timeFormatter = createTimeFormatter(binding.root.context.currentLocale(), ZoneId.systemDefault())

    private val dateFormatter = createDateFormatter(binding.root.context.currentLocale(), ZoneId.systemDefault())

    init {
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            setAdapter(this@BookingOverviewWidget.adapter)
        }
        // The list stays hidden from accessibility until setBookingAttributes receives a non-empty
        // list.
        binding.recyclerView.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
    }

    /**
     * An empty list hides the recycler view from accessibility and shows the address separator; a
     * non-empty one makes it accessible and removes the separator. Groupie's update diffs the new
     * items against the shown ones rather than rebuilding the list.
     */
    fun setBookingAttributes(attributes: List<Booking.BookingGuest>) {
        if (attributes.isNotEmpty()) {
            binding.recyclerView.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES
        } else {
            binding.recyclerView.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
        }
        binding.addressSeparator.visibility = if (attributes.isEmpty()) VISIBLE else GONE
        adapter.update(attributes.map { attribute -> BookingAttributeTextItem.fromBookingAttribute(attribute) })
    }

    fun setLegColor(color: Int) {
        // A single color is used for every view state of the icon.
        binding.legIcon.imageTintList = ColorStateList.valueOf(color)
    }

    fun setStartTime(name: String, time: BookingTime?) {
        binding.apply {
            startName.text = name
            // A DateTime shows the date, a comma and the time of the same instant. A DateTimeRange
            // shows the day's date, a comma and the formatted range. Either result fills the
            // start_time_format string, while null clears the text.
            when (time) {
                is BookingTime.DateTime -> {
                    @Suppress("ReplaceStringBuilderAppendToPlusOperator")
                    val dateTime = SpannableStringBuilder()
                        .append(dateFormatter.format(time.instant))
                        .append(", ")
                        .append(timeFormatter.format(time.instant)).toString()
                    startTime.text = getFormattedString(R.string.start_time_format, dateTime)
                }
                is BookingTime.DateTimeRange -> {
                    @Suppress("ReplaceStringBuilderAppendToPlusOperator")
                    val dateTime = SpannableStringBuilder()
                        .append(dateFormatter.format(time.day))
                        .append(", ")
                        .append(time.timeRange.formatTimeRange(context)).toString()
                    startTime.text = getFormattedString(R.string.start_time_format, dateTime)
                }
                null -> startTime.text = null
            }
        }
    }

    fun setEndTime(name: String, time: BookingTime?) {
        binding.apply {
            endName.text = name
            // Formats exactly as setStartTime does, but fills the end_time_format string and the
            // end views.
            when (time) {
                is BookingTime.DateTime -> {
                    @Suppress("ReplaceStringBuilderAppendToPlusOperator")
                    val dateTime = SpannableStringBuilder()
                        .append(dateFormatter.format(time.instant))
                        .append(", ")
                        .append(timeFormatter.format(time.instant)).toString()
                    endTime.text = getFormattedString(R.string.end_time_format, dateTime)
                }
                is BookingTime.DateTimeRange -> {
                    @Suppress("ReplaceStringBuilderAppendToPlusOperator")
                    val dateTime = SpannableStringBuilder()
                        .append(dateFormatter.format(time.day))
                        .append(", ")
                        .append(time.timeRange.formatTimeRange(context)).toString()
                    endTime.text = getFormattedString(R.string.end_time_format, dateTime)
                }
                null -> endTime.text = null
            }
        }
    }

    /**
     * The two shapes a booking end's time can take: one exact instant, or a day paired with a time
     * range.
     */
    sealed interface BookingTime {
        data class DateTime(val instant: Instant) : BookingTime

        data class DateTimeRange(val day: Instant, val timeRange: TimeRange) : BookingTime
    }
}
