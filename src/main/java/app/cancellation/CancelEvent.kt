/*
 * User intents from the cancel screen plus response events, grouped into loading outcomes and
 * one-shot effect outcomes.
 */
package app.cancellation

import app.transit4.EnrichedTransitMode

sealed class CancelEvent {

    object SubmitClicked : CancelEvent()

    /**
     * Null when the presenter reports an empty tag selection, that is, when the reason has been
     * deselected.
     */
    data class ReasonClicked(val cancellationReasonType: String?) : CancelEvent()

    data class UpdateComments(val comments: String?) : CancelEvent()

    sealed class CancelResponse : CancelEvent() {

        sealed class LoadResponse : CancelResponse() {
            object IdleResponse : LoadResponse()

            object LoadingResponse : LoadResponse()

            data class Loaded(
                val cancellationReasons: List<EnrichedTransitMode.BookingOptions.CancelReason>,
                val isInactiveBooking: Boolean,
            ) : LoadResponse()

            /**
             * Both error responses carry the snackbar to show, so a load failure and a failed
             * action reuse the same effect types.
             */
            data class Error(val effect: CancelEffect.SnackbarEffect) : LoadResponse()
        }

        sealed class EffectResponse : CancelResponse() {
            data class Cancelled(
                val effect: CancelEffect.ConfirmEffect,
            ) : EffectResponse()

            object DismissedResponse : EffectResponse()

            data class Error(val effect: CancelEffect.SnackbarEffect) : EffectResponse()
        }
    }
}
