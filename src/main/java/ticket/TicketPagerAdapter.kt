/*
 * Pages through tickets with one Conductor router per page, backed by an ordered list of ticket
 * ids. setTicketIds replaces that list and notifies only when it differs. configureRouter puts a
 * TicketDetailsController for the page's id at the root of each router that has none. On each page
 * change, the page being left is told it is closing, and the new page announces its title for
 * accessibility through the host's view.
 */
package ticket

import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import app.tickets2.TicketDetailsController
import app.pager.PagerPage as TicketPageController
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.viewpager2.RouterStateAdapter

internal class TicketPagerAdapter(host: Controller) : RouterStateAdapter(host) {

    /**
     * Index i holds the ticket shown on page i, and that id also serves as the page's item id.
     */
    private val ticketIds = mutableListOf<Long>()
    private val controllerTagPrefix = "ticketDetailsController_"
    init {

        setPageChangeListener(object : RouterStateAdapter.PageChangeListener {
            override fun onPageChanged(previousPosition: Int?, previousRouter: Router?, currentPosition: Int, currentRouter: Router) {

                // Only the top controller of each backstack is handled, and only when it is a
                // pager page. previousRouter is null when there was no earlier page.
                val prevController = previousRouter?.backstack?.lastOrNull()?.controller
                if (prevController is TicketPageController) {
                    prevController.onCloseRequested()
                }

                val currController = currentRouter.backstack.lastOrNull()?.controller
                if (currController is TicketPageController) {
                    currController.setPageTitleListener { title ->
                        announceTitle(host, currentPosition, title)
                    }
                }
            }
        })
    }

    /**
     * Does nothing while the host has no view.
     */
    private fun announceTitle(controller: Controller, position: Int, title: String) {
        controller.view?.apply {
            log.debug { "Ticket title for position $position: $title" }
            announceForAccessibility(title)
        }
    }

    override fun getItemCount() = ticketIds.size

    override fun getItemId(position: Int) = ticketIds[position]

    /**
     * Returns -1 when the id is not in the list.
     */
    fun indexOfTicket(ticketId: Long) = ticketIds.indexOfFirst { it == ticketId }

    fun isTicketListEmpty() = ticketIds.isEmpty()

    fun setTicketIds(newTicketIds: List<Long>) {
        // Order counts: [1,2] replaced by [2,1] replaces the list and sends a
        // notification.
        val areIdsTheSame = ticketIds == newTicketIds
        val didSizeChange = newTicketIds.size != ticketIds.size
        log.debug { "TicketPagerAdapter setTicketIds areIdsTheSame=$areIdsTheSame, didSizeChange=$didSizeChange, newticketIds=$newTicketIds, existing=$ticketIds" }
        // Equal lists skip both the copy and notifyDataSetChanged.
        if (!areIdsTheSame || didSizeChange) {
            synchronized(ticketIds) {
                ticketIds.clear()
                ticketIds.addAll(newTicketIds)
            }
            notifyDataSetChanged()
        }
    }

    /**
     * A router that already has a root keeps its page. The tag combines the prefix with the
     * position, not with the ticket id.
     */
    override fun configureRouter(router: Router, position: Int) {
        if (!router.hasRootController()) {
            log.debug { "Create TicketDetailsController for position $position (ticket id: ${ticketIds[position]}" }
            router.setRoot(
                RouterTransaction.with(TicketDetailsController(ticketIds[position]))
                    .tag(controllerTagPrefix + position)
            )
        }
    }
}
