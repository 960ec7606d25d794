/*
 * Holds the complete feedback screen state; the nullable icon, comments and rating allow an unset
 * value.
 */
package app.feedback

import app.ondemand3.Icon

internal data class FeedbackState(
    val iconSource: Icon?,
    val comments: String?,
    val additionalFeedbackMissing: Boolean,
    val loading: Boolean,
    val submitEnabled: Boolean,
    val rating: Double?,
    val bookingLastLeg: Boolean,
    val feedbackOptionsUI: List<FeedbackOptionUI>
    )
