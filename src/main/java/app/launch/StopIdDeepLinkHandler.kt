/*
 * Builds a backstack for a uri that the fromUri extension resolves to an intent with a ticketId.
 * The backstack has two entries: the tagged bottom navigation root, then a TicketPagerController
 * for that ticket. The pager uses a vertical pop change handler. Without a ticketId, load returns
 * null.
 */
package app.launch

import android.app.Application
import android.net.Uri
import app.notification.TicketNotification.TicketIntent.Companion.fromUri
import app.tickets.select.TicketPagerController
import app.ui6.BottomNavigationFactory
import app.ui6.UriLoader
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.VerticalChangeHandler
import io.reactivex.Single

class StopIdDeepLinkHandler(
        private val bottomNavigationFactory: BottomNavigationFactory,
        private val application: Application
): UriLoader<List<RouterTransaction>> {

    override fun load(uri: Uri): UriLoader.Source<List<RouterTransaction>>? {
        val ticketId = uri.fromUri(application)?.ticketId
        return if (ticketId != null) {
            UriLoader.Source {
                // The list is already known, so it is wrapped with Single.just and needs no
                // scheduler. The ticket pager is last, so it sits on top and popping it returns to
                // bottom navigation.
                Single.just(listOf(
                        RouterTransaction.with(bottomNavigationFactory.create()).tag("BottomNavigationController"),
                        RouterTransaction.with(TicketPagerController(ticketId)).popChangeHandler(VerticalChangeHandler())
                ))
            }
        } else {
            null
        }
    }
}
