/*
 * Lists the notices the booking form can show above its book button. ValidationError carries one
 * untyped value. The five other cases hold no data, so each one is a singleton that equals only
 * itself.
 */
package ondemand.booking.presentation

/** The notice above the book button (BookingScreenPresenter.renderWarning). */
sealed interface BookingCheckWarning {
    data class ValidationError(val value: Any) : BookingCheckWarning
    data object MissingFares : BookingCheckWarning
    data object NoNetwork : BookingCheckWarning
    data object TimedOut : BookingCheckWarning
    data object ExpiredWithNote : BookingCheckWarning
    data object ObviVioStatus : BookingCheckWarning
}
