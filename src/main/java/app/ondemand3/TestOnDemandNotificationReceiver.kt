/*
 * Turns a broadcast Intent's extras into a booking status change and forwards it to
 * OnDemandNotifier.onStatusChanged, logging along the way. onReceive reads extras by the
 * companion's keys, parses status and cancellation cause into Booking enums, and fills in a test
 * booking id when none is given. A missing or unparsable status stops processing with an error
 * log, while every other field may be absent.
 */
package app.ondemand3

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import booking2.Booking.Status as BookingStatus
import booking2.Booking.CancellationCause
import java.time.Instant

/** Receiver used to manually trigger on-demand notifications for testing. */
class TestOnDemandNotificationReceiver(
  private val application: Application,
  private val onDemandNotificationCenter: OnDemandNotifier
) : BroadcastReceiver() {

  /**
   * Runs register() on construction, so the skip message is logged once per instance.
   */
  init {
    register()
  }

  fun register() {
    OnDemandLoggerProvider.logger.debug { skippedRegistrationMessage() }
  }

  override fun onReceive(
    context: Context?,
    intent: Intent?
  ) {
    // A null intent carries no extras, so the call returns without notifying.
    val intent = intent ?: return
    // Status is the only required extra: without a valid one nothing is forwarded.
    val status = parseStatus(intent.getStringExtra(EXTRA_STATUS))
    if (status == null) {
      OnDemandLoggerProvider.logger.error { ignoredStatusMessage(intent) }
      return
    }
    // An absent or unknown cause becomes null without stopping delivery, unlike status.
    val cancellationCause = parseCancellationCause(intent.getStringExtra(EXTRA_CANCELLATION_CAUSE))
    // A missing extra reads as -1, and zero is also treated as no date; for example 1000 becomes
    // the Instant one second after the epoch. The extra must be sent as a long to be read.
    val dateEpochMillis = intent.getLongExtra(EXTRA_DATE_EPOCH_MILLIS, -1L)
    val date =
      if (dateEpochMillis > 0L) Instant.ofEpochMilli(dateEpochMillis) else null
    val transitModeName =
      intent.getStringExtra(EXTRA_TRANSIT_MODE_NAME).orEmpty()
    val bookingId = intent.getStringExtra(EXTRA_BOOKING_ID).orEmpty()
    // A missing or empty booking id falls back to TEST_BOOKING_ID, while the transit mode name
    // stays an empty string.
    val fallbackBookingId =
      bookingId.ifEmpty { TEST_BOOKING_ID }
    // The lambda form builds the message only when debug logging is enabled.
    OnDemandLoggerProvider.logger.debug {
      triggeredMessage(
        status = status,
        cancellationCause = cancellationCause,
        date = date,
        transitMode = transitModeName,
        bookingId = fallbackBookingId
      )
    }
    // The phone number is passed through as read, so it may be null.
    onDemandNotificationCenter.onStatusChanged(
      status = status,
      cancellationCause = cancellationCause,
      date = date,
      transitModeName = transitModeName,
      phoneNumber = intent.getStringExtra(EXTRA_PHONE_NUMBER),
      bookingId = fallbackBookingId
    )
  }

  /**
   * Trims and uppercases before valueOf, so " cancelled " is looked up as CANCELLED; a name with
   * no matching constant makes valueOf throw, and runCatching turns that into null.
   */
  private fun parseStatus(raw: String?): BookingStatus? {
    if (raw.isNullOrBlank()) return null
    return runCatching {
      BookingStatus.valueOf(raw.trim().uppercase())
    }.getOrNull()
  }

  /**
   * Same normalisation and null-on-failure as parseStatus, applied to CancellationCause.
   */
  private fun parseCancellationCause(raw: String?): CancellationCause? {
    if (raw.isNullOrBlank()) return null
    return runCatching {
      CancellationCause.valueOf(raw.trim().uppercase())
    }.getOrNull()
  }

  companion object {

    /**
     * Keys a sending broadcast must use exactly, since extra names are case-sensitive.
     */
    private const val EXTRA_STATUS = "status"
    private const val EXTRA_TRANSIT_MODE_NAME = "transitModeName"
    private const val EXTRA_PHONE_NUMBER = "phoneNumber"
    private const val EXTRA_DATE_EPOCH_MILLIS = "dateEpochMillis"
    private const val EXTRA_CANCELLATION_CAUSE = "cancellationCause"
    private const val EXTRA_BOOKING_ID = "bookingId"

    private const val TEST_BOOKING_ID = "test-booking"

    private fun skippedRegistrationMessage() =
      "Skipping TestOnDemandNotificationReceiver registration (non-debug build)"

    private fun ignoredStatusMessage(intent: Intent) =
      "Ignoring test on-demand notification: missing or invalid status (${intent.getStringExtra(EXTRA_STATUS)})"

    private fun triggeredMessage(
      status: BookingStatus?,
      cancellationCause: CancellationCause?,
      date: Instant?,
      transitMode: String?,
      bookingId: String
    ) = "Triggering test on-demand notification: status=$status, cancellationCause=$cancellationCause, date=$date, " +
      "transitMode=$transitMode, bookingId=$bookingId"
  }
}
