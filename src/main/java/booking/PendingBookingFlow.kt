package booking

/**
 * An on-demand booking started from a journey's leg that waits for its next step (login,
 * registration or the booking itself).
 */
sealed class PendingBookingFlow(open val legId: String) {
    data class Book(override val legId: String) : PendingBookingFlow(legId)

    sealed class Continuation(legId: String) : PendingBookingFlow(legId) {
        data class Booking(override val legId: String) : Continuation(legId)

        data class AfterLogin(override val legId: String) : Continuation(legId)

        data class AfterRegistration(override val legId: String) : Continuation(legId)
    }
}
