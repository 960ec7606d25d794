/*
 * Models every input the feedback flow reacts to as one sealed hierarchy, so a `when` over it can
 * be checked for exhaustiveness. Direct entries carry rating, comment and option edits and a
 * submit click. `FeedbackAction` entries carry load, submission and booking-leg results, and
 * several of them embed the `FeedbackEffect` to emit.
 */
package app.feedback

import app.feedback.FeedbackEffect.NavigationEffect
import app.feedback.FeedbackEffect.ReviewSubmitted
import app.ondemand3.Icon

internal sealed class FeedbackEvent {

    internal data class RatingUpdated(val rating: Double) : FeedbackEvent()

    internal data class CommentsUpdated(val comments: String) : FeedbackEvent()

    internal object SubmitClicked : FeedbackEvent()

    internal data class FeedbackOptionsSelected(val feedbackOptionIds: List<Int>) : FeedbackEvent()

    internal sealed class FeedbackAction : FeedbackEvent() {

        /**
         * `Idle`, `Loading`, `Loaded` and `Error` form the load states; only `Loaded` supplies the
         * icon and option rows.
         */
        internal sealed class LoadResult : FeedbackAction() {

            internal object Idle : LoadResult()

            internal data class Loaded(
                val iconSource: Icon,
                val feedbackOptionsUI: List<FeedbackOptionUI>
            ) : LoadResult()

            internal object Loading : LoadResult()

            internal data class Error(
                val effect: NavigationEffect,
            ) : LoadResult()
        }

        /**
         * `ReviewSent` wraps the success effect, while `ReviewNotSent` can only wrap a navigation
         * effect.
         */
        internal sealed class ReviewSubmission : FeedbackAction() {
            internal object Submitting : ReviewSubmission()

            internal data class ReviewSent(val effect: ReviewSubmitted) : ReviewSubmission()

            internal data class ReviewNotSent(
                val effect: NavigationEffect,
            ) : ReviewSubmission()
        }

        /**
         * This is kept apart from `Loaded`, so the last-leg flag is delivered on its own.
         */
        internal data class IsBookingLastLegLoaded(val isBookingLastLeg: Boolean) : FeedbackAction()
    }
}
