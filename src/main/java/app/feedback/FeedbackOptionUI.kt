/*
 * Pairs one booking feedback option with its selected flag for display.
 */
package app.feedback

import app.transit4.EnrichedTransitMode

internal data class FeedbackOptionUI(
    val feedbackOption: EnrichedTransitMode.BookingOptions.FeedbackOption,
    val selected: Boolean
)
