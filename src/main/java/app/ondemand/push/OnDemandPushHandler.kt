/*
 * Listens for booking update pushes once the application is created and turns status updates into
 * on-demand notifications. Each message is handled in the app coroutine scope, and failures are
 * logged so collection continues. A pushed status is confirmed by waiting up to four seconds for
 * the repository's booking flow to reach at least that status. If the lookup fails or the wait
 * ends without a match, the notification is built from the push message's own fields instead.
 */
package app.ondemand.push

import booking2.Booking
import app.booking.updates.BookingUpdate
import app.booking.updates.BookingUpdate.StatusUpdate
import app.booking.updates.BookingUpdateSource
import app.ui6.ApplicationCreateListener
import app.ondemand3.OnDemandNotifier
import app.ondemand3.TestOnDemandNotificationReceiver
import app.ondemand.OnDemandFlagStorage
import ondemand2.BookingRepository2 as BookingRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.time.Duration.Companion.seconds

/**
 * Receive any on-demand status messages here.
 */
internal class OnDemandPushHandler(
    private val onDemandService: BookingRepository,
    private val onDemandPushService: BookingUpdateSource,
    private val onDemandFlagStorage: OnDemandFlagStorage,
    private val notificationCenter: OnDemandNotifier,
    private val appCoroutineScope: CoroutineScope
) : ApplicationCreateListener {
    lateinit var subscription: TestOnDemandNotificationReceiver

    override fun onApplicationCreate() {
        // Collection lasts as long as appCoroutineScope, and each call starts one more collector.
        appCoroutineScope.launch {
            onDemandPushService.updates.collect { message ->
                try {
                    handleOnDemandPushMessages(message)
                } catch (e: Throwable) {
                    PushLogger.logger.error(e) { "Handling on-demand pushes throws" }
                }
            }
        }
    }

    private suspend fun handleOnDemandPushMessages(message: BookingUpdate) {
        PushLogger.logger.debug { "<< Push message: $message" }
        if (message !is StatusUpdate) { return }

        // The id is stored before the lookup, so a completed booking is marked for feedback even
        // when the lookup fails.
        if (message.status == Booking.Status.COMPLETED) {
            onDemandFlagStorage.pendingFeedbackItineraryId.set(message.bookingId)
        }
        val bookingLookupResult = onDemandService.observeBooking(message.bookingId)

        // Any result other than ValueSuccess falls back to a notification built only from the
        // push.
        if (bookingLookupResult !is BookingRepository.ValueResult.ValueSuccess) {
            PushLogger.logger.error { "OnDemandPushHandler lookup failed. bookingLookupResult=$bookingLookupResult" }
            notifyLookupFailed(message)
            return
        }

        // Wait up to four seconds for the booking to reach at least the pushed state
        val booking = withTimeoutOrNull(4.seconds) {
            bookingLookupResult.value
                .filter { booking -> booking.status.isAtLeast(message.status) }
                .firstOrNull()
        }
        if (booking != null) {
            PushLogger.logger.debug { "<< booking found: $booking" }
            notifyBookingFound(booking)
        } else {
            PushLogger.logger.error {
                "OnDemandPushHandler lookup flow failed. " +
                    "Booking with state atLeast ${message.status} " +
                    "could not be found."
            }
            notifyLookupFailed(message)
        }
    }

    /**
     * Takes the status from the booking, which can be later than the pushed one, together with the
     * departure time, transit mode and phone number.
     */
    private fun notifyBookingFound(booking: Booking) = notificationCenter.onStatusChanged(
        booking.status,
        booking.cancellationCause,
        booking.bookingLeg().from.departure.realTime,
        booking.bookingLeg().transitMode.name,
        booking.phoneNumber,
        booking.id
    )

    /**
     * The push carries no departure time, transit mode or phone number, so those are passed as
     * null, an empty name and null.
     */
    private fun notifyLookupFailed(message: StatusUpdate) = notificationCenter.onStatusChanged(
        message.status,
        message.cancellationCause,
        null,
        "",
        null,
        message.bookingId
    )
}
