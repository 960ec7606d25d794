/*
 * Maps a DepartureStatus to what a stop row needs: an accessibility string resource, time text
 * that is struck through for skipped or cancelled stops, and a text colour. Each function is an
 * exhaustive when over the enum, so a new status needs a branch in all three. TripDetailItem calls
 * each of them with the state of the stop's time.
 */
package app.tripdetail

import app.res4.StatusColorAttrs
import app.res4.StatusColors
import app.ext.getAttrColor
import app.norretor.departure.DepartureStatus
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StrikethroughSpan
import com.google.android.material.color.MaterialColors
import dk.velrilia.projects.dart.R

/**
 * SIMULATED and UNKNOWN reuse the on-time string, so they are spoken like an on-time stop.
 */
fun DepartureStatus.localizedRes(): Int {
    return when (this) {
        DepartureStatus.EARLY -> R.string.departureAccessibilityStatusEarly
        DepartureStatus.DELAYED -> R.string.departureAccessibilityStatusDelayed
        DepartureStatus.SCHEDULED -> R.string.departureAccessibilityStatusScheduled
        DepartureStatus.ON_TIME -> R.string.departureAccessibilityStatusOnTime
        DepartureStatus.SKIPPED -> R.string.departureAccessibilityStatusSkipped
        DepartureStatus.CANCELLED -> R.string.departureAccessibilityStatusCancelled
        DepartureStatus.SIMULATED -> R.string.departureAccessibilityStatusOnTime
        DepartureStatus.UNKNOWN -> R.string.departureAccessibilityStatusOnTime
    }
}

/**
 * The span runs from 0 to text.length, so the whole time is struck through. All other statuses
 * return the text without styling.
 */
fun DepartureStatus.formatStatusText(text: String): SpannableString {
    return when (this) {
        DepartureStatus.SKIPPED -> SpannableString(text).apply {
            setSpan(StrikethroughSpan(), 0, text.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }
        DepartureStatus.CANCELLED -> SpannableString(text).apply {
            setSpan(StrikethroughSpan(), 0, text.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }
        DepartureStatus.EARLY -> SpannableString(text)
        DepartureStatus.DELAYED -> SpannableString(text)
        DepartureStatus.SCHEDULED -> SpannableString(text)
        DepartureStatus.ON_TIME -> SpannableString(text)
        DepartureStatus.SIMULATED -> SpannableString(text)
        DepartureStatus.UNKNOWN -> SpannableString(text)
    }
}

/**
 * Skipped and cancelled share the cancelled colour. MaterialColors.getColor reads the theme
 * attribute and falls back to the given resource colour when the theme does not define it.
 */
fun DepartureStatus.getStatusColor(context: Context): Int {
    return when (this) {
        DepartureStatus.SKIPPED -> MaterialColors.getColor(
            context,
            StatusColorAttrs.statusCancelledColor,
            context.getColor(StatusColors.statusCancelled),
        )

        DepartureStatus.CANCELLED -> MaterialColors.getColor(
            context,
            StatusColorAttrs.statusCancelledColor,
            context.getColor(StatusColors.statusCancelled),
        )

        DepartureStatus.EARLY -> MaterialColors.getColor(
            context,
            StatusColorAttrs.statusEarlyColor,
            context.getColor(StatusColors.statusEarly),
        )

        DepartureStatus.DELAYED -> MaterialColors.getColor(
            context,
            StatusColorAttrs.statusDelayedColor,
            context.getColor(StatusColors.statusDelayed),
        )

        // Scheduled, on time, simulated and unknown all use the theme's primary text colour, so
        // they are not highlighted.
        DepartureStatus.SCHEDULED -> context.getAttrColor(android.R.attr.textColorPrimary)
        DepartureStatus.ON_TIME -> context.getAttrColor(android.R.attr.textColorPrimary)
        DepartureStatus.SIMULATED -> context.getAttrColor(android.R.attr.textColorPrimary)
        DepartureStatus.UNKNOWN -> context.getAttrColor(android.R.attr.textColorPrimary)
    }
}
