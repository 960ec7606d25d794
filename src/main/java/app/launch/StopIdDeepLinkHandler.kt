package app.launch

import android.app.Application
import android.net.Uri
import app.notification.TicketNotification.TicketIntent.Companion.fromUri
import app.tickets.select.TicketPagerController
import app.ui6.BottomNavigationFactory
import app.ui6.UriLoader
import app.router.j_2
import g6.e_2
import io.reactivex.Single

class StopIdDeepLinkHandler(
        private val bottomNavigationFactory: BottomNavigationFactory,
        private val application: Application
): UriLoader<List<j_2>> {

    /**
     * Only a uri that yields a ticket id produces a source. Any other uri returns null.
     */
    override fun load(uri: Uri): UriLoader.Source<List<j_2>>? {
        val ticketId = uri.fromUri(application)?.ticketId
        return if (ticketId != null) {
            // The bottom navigation entry is listed before the ticket pager, so the ticket screen
            // comes second.
            UriLoader.Source {
                Single.just(listOf(
                        j_2.with(bottomNavigationFactory.create()).tag("BottomNavigationController"),
                        j_2.with(TicketPagerController(ticketId)).popChangeHandler(e_2())
                ))
            }
        } else {
            null
        }
    }
}
