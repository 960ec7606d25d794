package app.pager

/**
 * A page of a controller pager that the pager talks to (written from its callers ticket/TicketPagerAdapter.kt,
 * which names it TicketPageController, and app/tickets2/TicketDetailsController.kt, which implements it):
 * the page reports its title for accessibility announcements, and is told when the user swipes away.
 */
interface PagerPage {
    fun setPageTitleListener(setPageTitle: (String) -> Unit)

    fun onCloseRequested()
}
