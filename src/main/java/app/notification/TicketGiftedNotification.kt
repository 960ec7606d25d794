/*
 * Notification for received gifted tickets; it has no ticket id, so tapping it only launches the
 * app.
 */
package app.notification

import android.content.Context
import android.content.Intent
import app.notify.NotificationTemplate
import app.push.model.GiftedTicketReceived
import app.resources.ResourceIds

data class TicketGiftedNotification(
    private val giftedTicketReceived: GiftedTicketReceived
) : NotificationTemplate {

    override fun getTitle(context: Context): String =
        context.getString(ResourceIds.ticketGiftedTitle)

    /**
     * The text resource gets the quantity first and the sender second, so its placeholders must
     * follow that order.
     */
    override fun getContent(context: Context): String =
        context.getString(
            ResourceIds.ticketGiftedText,
            giftedTicketReceived.quantity,
            giftedTicketReceived.sender
        )

    /**
     * Null when the package manager finds no launch intent for this package.
     */
    override fun createIntent(context: Context): Intent? =
        context.packageManager.getLaunchIntentForPackage(context.packageName)

}
