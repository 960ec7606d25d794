/*
 * Keeps a foreground service running while one on-demand booking is observed, and turns each
 * change in its status or ETA into a live-update notification. The booking id arrives in the
 * intent built by start. onStartCommand puts the service in the foreground with a placeholder
 * notification, then launches a lifecycle-scoped coroutine that collects the repository's booking
 * flow. toBookingUpdates narrows that flow to the states whose status or ETA differ from the
 * previous one, and handleUpdate posts each of them and may stop the service.
 */
package com.velrilia.mobility.app.ondemand.push

import android.app.Notification
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import ondemand2.BookingRepository2
import core.BaseService
import core.Logging
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.launch
import model.Booking
import model.BookingWithEta
import notifications.NotificationCenter
import notifications.formatEta
import resources.R
import storage.OnDemandFlagStorage
import util.isIdle

/**
 * Foreground service that posts notifications about on-demand booking updates in the form of a live update.
 */
@RequiresApi(VERSION_CODES.BAKLAVA)
class OnDemandLiveUpdateForegroundService : BaseService() {

    /**
     * Handles checking ongoing on-demand bookings.
     */
    @Inject lateinit var onDemandService: BookingRepository2

    /**
     * Handles notifications about on-demand booking updates.
     */
    @Inject lateinit var notificationCenter: NotificationCenter

    /**
     * Storage for flags used by on-demand booking related logic.
     */
    @Inject lateinit var onDemandFlagStorage: OnDemandFlagStorage

    /**
     * Pairs a booking state with the fields that changed; updates is never empty, because
     * toBookingUpdates drops states where nothing changed.
     */
    private data class BookingUpdate(val bookingWithEta: BookingWithEta, val updates: List<UpdateType>) {
        enum class UpdateType {
            ETA,
            STATUS,
        }
    }

    /**
     * Removes the foreground notification and then ends the service; it is reached from the
     * missing-id path, handleUpdate, the not-found result and the end of collection.
     */
    private fun stop() {
        Logging.logger().info { "Stopping foreground service for on-demand live update notification" }

        stopForeground(STOP_FOREGROUND_REMOVE)
        stopSelf()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Intent is null when the system restarts the service with START_STICKY.
        super.onStartCommand(intent, flags, startId)

        // A sticky restart delivers a null intent, so bookingId is null and the guard below stops
        // the service.
        val bookingId = intent?.getStringExtra(EXTRA_BOOKING_ID)

        if (bookingId.isNullOrBlank()) {
            Logging.logger().warn { "OnDemandBookingForegroundService started without bookingId" }
            stop()
            // The service is not sticky here, so the system will not restart a service that has no
            // booking to observe.
            return START_NOT_STICKY
        }

        try {
            val notification = createNotification()
            // FOREGROUND_SERVICE_TYPE_SPECIAL_USE exists only from API 34; below that, 0 is passed
            // as the type.
            val fgServiceType = if (VERSION.SDK_INT >= VERSION_CODES.UPSIDE_DOWN_CAKE) {
                ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE
            } else {
                0
            }

            // A service started with startForegroundService must call startForeground promptly, so
            // this runs before any observation begins.
            ServiceCompat.startForeground(this, FOREGROUND_SERVICE_NOTIFICATION_ID, notification, fgServiceType)
        } catch (e: Exception) {
            Logging.logger().error(e) { "Failed to start foreground service for on-demand live update notification" }
            // stopSelf(startId) stops the service only if no later start request has arrived.
            stopSelf(startId)

            return START_NOT_STICKY
        }

        // The coroutine is bound to the service lifecycle, so it is cancelled when the service is
        // destroyed.
        lifecycleScope.launch {
            when (val result = onDemandService.observeBooking(bookingId)) {
                is ondemand2.BookingRepository2.ValueResult.ValueSuccess -> {
                    // The finally block stops the service when the flow completes, throws or is
                    // cancelled.
                    try {
                        result.bookings()
                            .toBookingUpdates()
                            .collect { update ->
                                val (bookingWithEta, updates) = update

                                Logging.logger()
                                    .info { "${updates.toString()} update received. Updated booking: $bookingWithEta" }

                                handleUpdate(bookingWithEta, updates)
                            }
                    } finally {
                        stop()
                    }
                }
                is ondemand2.BookingRepository2.ValueResult.ValueEmpty.NotFound -> {
                    Logging.logger().debug { "Failed to find on-demand booking with id $bookingId due to $result" }
                    stop()
                }
            }
        }

        // Sticky restarts arrive with a null intent, which the guard above handles.
        return START_STICKY
    }

    /**
     * Builds the placeholder notification on the "ON_DEMAND_CHANNEL_ID" channel, using the
     * live-update title string.
     */
    private fun createNotification(): Notification =
        NotificationCompat.Builder(this, "ON_DEMAND_CHANNEL_ID")
            .l(getString(R.string.on_demand_live_update_title))
            .w(true)
            .y(1)
            .build()

    /**
     * Records completed bookings, posts the live update and decides whether the service ends.
     */
    private fun handleUpdate(bookingWithEta: BookingWithEta, updates: List<BookingUpdate.UpdateType>) {
        val booking = bookingWithEta.booking()

        if (booking.status() == Booking.Status.COMPLETED) {
            // Stores the id of the booking that just reached COMPLETED in the flag storage.
            onDemandFlagStorage.completedBookingId().set(booking.id())
        }

        val locale = booking.details().provider().settings().locale()
        val isIdle = locale.isIdle()

        val originalEta = bookingWithEta.eta()

        notificationCenter.showLiveUpdate(
            booking,
            originalEta?.let {
                // A null ETA is passed on as a null text, not as formatted text.
                formatEta(it, this)
            },
            onlyEtaChanged = !updates.contains(BookingUpdate.UpdateType.STATUS),
            isUserInApp = !isIdle,
        )

        // Idle notifications are not removed
        if (Booking.Status.isTerminal(booking.status()) || !isIdle) {
            Logging.logger().info { "Booking ${booking.id()} reached terminal status, stopping service if idle" }
            stop()
        }
    }

    /**
     * Transforms a flow of booking states into booking updates, which contain the booking state itself and a list of
     * significant updates applied to the booking compared to its previous state.
     * Significant updates currently include:
     * - status change
     * - ETA change
     */
    private fun Flow<BookingWithEta>.toBookingUpdates(): Flow<BookingUpdate> {
        // Pairs each state with the one before it; for states A then B it emits (null,null),
        // (null,A), (A,B).
        val withPrevious: Flow<Pair<BookingWithEta?, BookingWithEta?>> = scan(
            Pair<BookingWithEta?, BookingWithEta?>(null, null),
        ) { previousPair, currentState ->
            Pair(previousPair.second, currentState)
        }

        val update = withPrevious.mapNotNull { pair ->
            val (previous, current) = pair

            // Only the seed pair has a null current value, so it never produces an update.
            if (current != null) {
                val updates: MutableList<BookingUpdate.UpdateType> = mutableListOf()

                // The first real state has no predecessor, so its status is compared against null.
                if (previous?.booking()?.status() != current.booking().status()) {
                    updates.add(BookingUpdate.UpdateType.STATUS)
                }

                // An ETA change is recorded only if the ETA differs from the previous state's
                // value.
                if (previous?.eta() != current.eta()) {
                    updates.add(BookingUpdate.UpdateType.ETA)
                }

                // A state equal to its predecessor in both status and ETA is dropped, so it does
                // not repost the notification.
                if (updates.isNotEmpty()) BookingUpdate(current, updates) else null
            } else {
                null
            }
        }

        return update
    }

    companion object {
        /**
         * Id under which startForeground posts the placeholder notification.
         */
        private const val FOREGROUND_SERVICE_NOTIFICATION_ID = 981244
        private const val EXTRA_BOOKING_ID = "extra_booking_id"

        /**
         * Starts the foreground service for the on-demand booking with the specified id.
         *
         * @param context the context to start the service with.
         * @param bookingId the id of the on-demand booking to check.
         */
        fun start(context: Context, bookingId: String) {
            // Below API 36 the service is not started and the request is only logged.
            if (VERSION.SDK_INT >= VERSION_CODES.BAKLAVA) {
                val intent = Intent(context, OnDemandLiveUpdateForegroundService::class.java)
                    .putExtra(EXTRA_BOOKING_ID, bookingId)

                // startForegroundService obliges the service to reach startForeground in
                // onStartCommand.
                ContextCompat.startForegroundService(context, intent)
            } else {
                Logging
                    .logger()
                    .debug {
                        "Posting live update notifications for on-demand rides is only supported on " +
                            "Android API version 36 or higher"
                    }
            }
        }
    }
}
