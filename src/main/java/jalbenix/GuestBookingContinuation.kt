package jalbenix

import booking.PendingBookingFlow
import com.gojuno.koptional.Optional
import ondemand2.BookingApi

/**
 * A guest has to log in before booking a leg; back from the login still as a guest, nothing follows.
 */
internal suspend fun BookingApi.resolveGuestContinuation(journeyId: String, pendingBookingFlow: PendingBookingFlow): Optional<BookingEffect.BookingContinuation> =
        Optional.toOptional(if (pendingBookingFlow is PendingBookingFlow.Book) BookingEffect.BookingContinuation.LoginRequired(pendingBookingFlow.legId) else null)

/**
 * Login is asked for as it is: the agreements are checked once the user books.
 */
internal suspend fun BookingApi.resolveContinuation(continuation: Optional<BookingEffect.BookingContinuation>): Optional<BookingEffect.BookingContinuation> = continuation
