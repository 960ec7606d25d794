/*
 * Defines the closed set of one-off outputs of the feedback flow: a submitted review with its
 * details, or a navigation object.
 */
package app.feedback

import app.ondemand3.Icon

internal sealed class FeedbackEffect {

    internal data class ReviewSubmitted(
        val iconSource: Icon,
        val comments: String?,
        val rating: Double,
        val hasFeedback: Boolean,
        val isBookingLastLeg: Boolean
    ) : FeedbackEffect()

    /**
     * This nested sealed level lets load and submission failures carry only navigation outcomes.
     */
    internal sealed class NavigationEffect: FeedbackEffect() {

        internal object OpenStore: NavigationEffect()

        internal object CloseScreen: NavigationEffect()
    }


}
