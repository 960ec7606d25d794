/*
 * Base for notifications about one ticket. Each subclass supplies a ticket id, and tapping the
 * notification opens the app with a details link for that id. fromUri turns such a link back into
 * an intent.
 */
package app.notification

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.notify.NotificationTemplate

sealed class TicketNotification : NotificationTemplate {
    abstract val ticketId: Long

    override fun createIntent(context: Context): TicketIntent {
        return TicketIntent(context, ticketId)
    }

    class TicketIntent(
        context: Context,
        val ticketId: Long,
    ) : Intent(
        context.packageManager.getLaunchIntentForPackage(context.packageName)?.apply {
            /**
             * For example, ticketId 42 sets the data to the details link ending in ticketId=42.
             */
            data = Uri.parse("app://internal/home/ticket/details?ticketId=$ticketId")
        }
    ) {

        companion object {
            fun Uri.fromUri(context: Context): TicketIntent? {
                val ticketId = getQueryParameter("ticketId")?.toLongOrNull()

                return when {
                    path == "/home/ticket/details" && ticketId != null -> TicketIntent(
                        context,
                        ticketId
                    )
                    else -> null
                }
            }
        }
    }
}
