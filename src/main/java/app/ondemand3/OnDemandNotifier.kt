/*
 * Turns on-demand booking status changes into Android notifications with a custom layout, and
 * records an analytics event for every handled status except PROCESSING. onStatusChanged picks a
 * title, body and optional graphic from the status and, for cancellations, from the cause; when
 * both title and body are set it hands them to showNotification. showNotification makes sure the
 * high-importance channel exists, reuses the notification id kept for the booking in
 * notificationIds, and posts through the injected Notifier with a tap action that opens the app
 * with a deep link carrying the booking id. createRemoteViews fills the custom content view used
 * by every posted notification.
 */
package app.ondemand3

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.net.Uri
import android.view.View
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.content.res.ResourcesCompat.getColor
import theme.ColorIds
import app.datetime.formatDateTime
import app.datetime.isInstantToday
import app.ext.currentLocale
import app.notify.Notifier
import icons.NotificationIcons
import app.ondemandui.DrawableIds
import app.ondemandui.IdRes
import app.ondemandui.LayoutIds
import app.resources.ResourceIds
import app.tracking.TrackingParameter
import app.tracking.Tracker
import booking2.Booking.CancellationCause as CancellationReason
import booking2.Booking.Status
import java.time.Duration
import java.time.Instant

/**
 * A class to manage on-demand app notifications.
 */
class OnDemandNotifier(
    private val application: Application,
    private val analyticsTracker: Tracker,
    private val notificationCenter: Notifier
) {
    /**
     * Maps each itinerary id to the notification id first assigned to it, so later status updates
     * for the same booking are posted under that same id.
     */
    private val notificationIds = HashMap<String, Int>()

    companion object {
        // The channel created in showNotification and the notification builder both use this id,
        // so they must stay in step.
        private const val ON_DEMAND_CHANNEL_ID = "ON_DEMAND_CHANNEL_ID"

        private const val PENDING_INTENT_REQUEST_CODE = 435503
    }

    /**
     * Inflates the custom notification layout and fills in title and body. With no graphic the
     * image view is set GONE so it takes no space; ACCEPTED and every cancellation pass null and
     * show text only.
     */
    private fun createRemoteViews(title: String, content: String, graphicResId: Int?): RemoteViews {
        val remoteViews = RemoteViews(application.packageName, LayoutIds.onDemandNotification)
        remoteViews.setTextViewText(IdRes.notificationTitle, title)
        remoteViews.setTextViewText(IdRes.notificationContent, content)

        if (graphicResId != null) {
            remoteViews.setViewVisibility(IdRes.notificationGraphic, View.VISIBLE)
            remoteViews.setImageViewResource(IdRes.notificationGraphic, graphicResId)
        } else {
            remoteViews.setViewVisibility(IdRes.notificationGraphic, View.GONE)
        }

        return remoteViews
    }

    /**
     * Posts or replaces the notification for one itinerary: it resolves the id, builds the
     * channel, and only builds and posts when the Notifier reports that the channel call
     * succeeded.
     */
    private fun showNotification(title: String, content: String, itineraryId: String, graphicResId: Int?) {
        val launchIntent = application.packageManager.getLaunchIntentForPackage(application.packageName)
        // The deep link carries the itinerary id as a query parameter; if the package has no
        // launch intent, the value stays null and no data is set.
        launchIntent?.data = Uri.parse("app://internal/plan/journey/ondemand?itineraryId=$itineraryId")

        // Reuses the id already stored for this itinerary, or takes a fresh one from the Notifier
        // and stores it; the !! relies on contains having just confirmed the key.
        val id: Int = if (notificationIds.contains(itineraryId)) {
            notificationIds[itineraryId]!!
        } else {
            notificationCenter.nextNotificationId().also { notificationIds[itineraryId] = it }
        }

        // The channel is built on every call with HIGH importance; its name and description come
        // from string resources, and the description is formatted with the Notifier's standard
        // channel id.
        val channel = NotificationChannel(
            ON_DEMAND_CHANNEL_ID,
            application.getString(ResourceIds.onDemandChannelName),
            NotificationManager.IMPORTANCE_HIGH
        )
        channel.description = application.getString(ResourceIds.onDemandChannelDescription, notificationCenter.standardChannelId)
        val channelCreated = notificationCenter.createOrUpdateChannel(channel)

        // When createOrUpdateChannel returns false, nothing is posted for this update.
        if (channelCreated) {
            // Resolves the tint against the application theme to use as the small icon's
            // background color.
            val systemIconBackgroundColor = getColor(application.resources, ColorIds.notificationTint, application.theme)

            val builder = NotificationCompat.Builder(application, ON_DEMAND_CHANNEL_ID)
            // Auto-cancel dismisses the notification once the user taps it.
            builder.setAutoCancel(true)
                .setCategory("msg")
                .setContentTitle(title)
                .setSmallIcon(NotificationIcons.smallIcon)
                .setColor(systemIconBackgroundColor)
                .setContentText(content)
                .setDefaults(6)

            // The custom view repeats the title and body set above and adds the optional graphic;
            // DecoratedCustomViewStyle keeps the system header and icon around it.
            val remoteViews = createRemoteViews(title, content, graphicResId)
            builder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
            builder.setCustomContentView(remoteViews)

            // Every booking uses the same request code, but their intents differ in data URI, so
            // each booking gets its own PendingIntent; FLAG_UPDATE_CURRENT refreshes an existing
            // one for the same booking.
            builder.setContentIntent(
                PendingIntent.getActivity(
                    application,
                    PENDING_INTENT_REQUEST_CODE,
                    launchIntent,
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
            )

            // Because the id comes from notificationIds, each update for a booking targets the
            // same notification slot.
            notificationCenter.notify(builder.build(), id)
        }
    }

    /**
     * Builds the text for the new status and posts it under bookingId, which serves as the
     * itinerary key for both the deep link and the notification id. phoneNumber appears only in
     * cancellation texts, and transitModeName only in the ACCEPTED, ARRIVING and COMPLETED texts.
     */
    fun onStatusChanged(
        status: Status,
        cancellationCause: CancellationReason?,
        date: Instant?,
        transitModeName: String,
        phoneNumber: String?,
        bookingId: String
    ) {
        // All three stay null for PROCESSING, which makes the final check skip posting.
        var title: String? = null
        var content: String? = null
        var iconResId: Int? = null

        when (status) {
            Status.PROCESSING -> {}
            Status.ACCEPTED -> {
                analyticsTracker.trackEvent("OnDemandStatusAcceptedNotification")

                title = application.getString(ResourceIds.acceptedTitle)
                // A date that falls today adds the formatted time to the text, a date on a later
                // day gives text without a time, and no date falls back to the no-ETA text.
                content = if (date != null) {
                    if (date.isInstantToday()) {
                        val time = date.formatDateTime(application, application.currentLocale())
                        application.getString(ResourceIds.acceptedTodayContent, transitModeName, time)
                    } else {
                        application.getString(ResourceIds.acceptedLaterContent, transitModeName)
                    }
                } else {
                    application.getString(ResourceIds.noEtaContent, transitModeName)
                }
            }
            Status.ARRIVING -> {
                analyticsTracker.trackEvent("OnDemandStatusArrivingNotification")

                title = application.getString(ResourceIds.arrivingTitle)
                content = if (date != null) {
                    // Whole minutes from now until the ETA, truncated toward zero: an ETA 7 min 40
                    // s away gives 7, and one 30 s away gives 0.
                    val minutesToEta = Duration.between(Instant.now(), date).toMinutes()
                    application.getString(ResourceIds.arrivingContent, transitModeName, minutesToEta)
                } else {
                    application.getString(ResourceIds.noEtaContent, transitModeName)
                }
                iconResId = DrawableIds.arriving
            }
            Status.IN_PROGRESS -> {
                analyticsTracker.trackEvent("OnDemandStatusOnBoardNotification")

                title = application.getString(ResourceIds.onBoardTitle)
                content = application.getString(ResourceIds.onBoardContent)
                iconResId = DrawableIds.onBoard
            }
            Status.COMPLETED -> {
                analyticsTracker.trackEvent("OnDemandStatusCompletedNotification")

                title = application.getString(ResourceIds.completedTitle)
                content = application.getString(ResourceIds.completedContent, transitModeName)
                iconResId = DrawableIds.completed
            }
            Status.CANCELLED -> {
                // A null cause is reported as the text "null" through toString.
                analyticsTracker.trackEventWithParameters(
                    "OnDemandStatusCancelNotification",
                    listOf(TrackingParameter.FACTORY.createTextParameter("cancellationReason", cancellationCause.toString()))
                )

                // Each cause selects its own title and body, and null shares the generic text with
                // OTHER; every branch except NO_SHOW formats phoneNumber into the body.
                when (cancellationCause) {
                    CancellationReason.NO_DRIVERS_AVAILABLE -> {
                        title = application.getString(ResourceIds.noDriversTitle)
                        content = application.getString(ResourceIds.noDriversContent, phoneNumber)
                    }
                    CancellationReason.NO_SHOW -> {
                        title = application.getString(ResourceIds.noShowTitle)
                        content = application.getString(ResourceIds.noShowContent)
                    }
                    CancellationReason.ADMIN_CANCELLED -> {
                        title = application.getString(ResourceIds.adminCancelledTitle)
                        content = application.getString(ResourceIds.adminCancelledContent, phoneNumber)
                    }
                    CancellationReason.DRIVER_CANCELLED -> {
                        title = application.getString(ResourceIds.driverCancelledTitle)
                        content = application.getString(ResourceIds.driverCancelledContent, phoneNumber)
                    }
                    CancellationReason.RIDER_CANCELLED -> {
                        title = application.getString(ResourceIds.riderCancelledTitle)
                        content = application.getString(ResourceIds.riderCancelledContent, phoneNumber)
                    }
                    null, CancellationReason.OTHER -> {
                        title = application.getString(ResourceIds.cancelledTitle)
                        content = application.getString(ResourceIds.cancelledContent, phoneNumber)
                    }
                }
            }
        }

        // Among the handled statuses, only PROCESSING leaves these unset, so it is the one status
        // that posts nothing.
        if (title != null && content != null) {
            showNotification(title, content, bookingId, iconResId)
        }
    }
}
