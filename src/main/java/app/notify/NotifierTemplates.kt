/*
 * Shows any NotificationTemplate on the standard channel, reading its title, content and intent
 * with the given context.
 */
package app.notify

import android.content.Context

fun Notifier.showTemplate(context: Context, notificationTemplate: NotificationTemplate) {
  showStandardChannelNotification(
    title = notificationTemplate.getTitle(context),
    content = notificationTemplate.getContent(context),
    intent = notificationTemplate.createIntent(context)
  )
}
