/*
 * Posts journey step notifications through the Notifier on a high-importance channel that is
 * registered at construction. Each successfully posted step is recorded in storage, so clearing
 * can cancel every posted notification by id. Notification ids come from the hash of the step id,
 * so posting the same step again replaces its earlier notification. Each notification opens the
 * app's launch activity with a live-journey deep link.
 */
package journey2

import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import androidx.core.content.res.ResourcesCompat
import app.notify.Notifier
import icons.NotificationIcons
import app.resources.ResourceIds
import ui.colors.ColorIds

class ObviVioNotifierImpl(
    private val application: Application,
    private val notificationCenter: Notifier,
    private val notifierStorage: ObviVioStepStorage
) : ObviVioNotifier {

    companion object {}

    /**
     * Registering the channel at construction makes it exist before any post; a failure is only
     * logged, and later posts are still attempted.
     */
    init {
        val createChannelResult = notificationCenter.createOrUpdateChannel(createNotificationChannel())
        if (createChannelResult.not()) {
            notifierLogger.error { "Unable to create notification channel for Live trips" }
        }
    }

    override suspend fun postStepNotification(step: ObviVioStep) {
        val title = step.title
        val text = step.description
        val notificationId = step.notificationId()
        notifierLogger.debug { "Posting notification for step: ${step.id}" }
        val postNotificationResult = postNotification(title, text, notificationId)
        // Only steps whose post succeeded are stored, so clearAllStepNotifications cancels only
        // notifications known to be shown.
        if (postNotificationResult is Notifier.NotifyResult.Success) {
            notifierStorage.storeStep(step)
        }
    }

    override fun showNotification(title: String, text: String) {
        // The fixed id 1 makes each general message replace the previous one. It is never stored,
        // so clearAllStepNotifications does not cancel it.
        val notificationId = 1
        postNotification(title, text, notificationId)
    }

    override suspend fun clearAllStepNotifications() {
        notifierLogger.debug { "Clearing all posted live journey notifications" }
        notifierStorage.loadSteps()
            .forEach { step ->
                notifierLogger.debug { "Clearing notification for $step" }
                val notificationId = step.notificationId()
                notificationCenter.cancel(notificationId)
            }
        // Storage is cleared after cancelling, because the notification ids are derived from the
        // stored steps.
        notifierStorage.clearSteps()
    }

    private fun createNotificationChannel() =
        NotificationChannel("LIVE_JOURNEY_CHANNEL",
            application.getString(ResourceIds.obviVioChannelName),
            NotificationManager.IMPORTANCE_HIGH)
            .apply {
                // The notifier's standard channel id is passed as a format argument to the
                // description string.
                description =
                    application.getString(ResourceIds.obviVioChannelDescription, notificationCenter.standardChannelId)
                enableVibration(true)
                enableLights(true)
            }

    private fun ObviVioStep.notificationId() = id.hashCode()

    /**
     * Posts a notification on the notification center.
     */
    private fun postNotification(
        title: String,
        text: String?,
        notificationId: Int
    ): Notifier.NotifyResult {
        val notificationBuilder = Notification.Builder(application, "LIVE_JOURNEY_CHANNEL").apply {
            setContentTitle(title)
            setContentText(text)

            val accentColor = ResourcesCompat.getColor(application.resources, ColorIds.accent,
                application.theme)
            setSmallIcon(NotificationIcons.smallIcon)
            setColor(accentColor)

            // This is null when the package has no launch activity; the deep link is then skipped
            // and a null intent is passed on.
            var launchIntent: Intent? =
                application.packageManager.getLaunchIntentForPackage(application.packageName)

            val intentUrl = "app://internal/journey/live"
            launchIntent?.run {
                data = Uri.parse(intentUrl)
                notifierLogger.debug { "Data set on the intent: $data" }
            }
            setContentIntent(
                PendingIntent.getActivity(
                    application,
                    notificationId,
                    launchIntent,
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
            )

            setAutoCancel(true)
            setCategory(Notification.CATEGORY_NAVIGATION)

            // The collapsed view shows the content text, and the expanded view shows the full
            // text.
            setStyle(Notification.BigTextStyle().bigText(text))
        }

        val notification = notificationBuilder.build()

        // The result is returned so that postStepNotification can decide whether to store the
        // step.
        return notificationCenter.notify(notification, notificationId)
    }
}
