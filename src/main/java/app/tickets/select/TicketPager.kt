package app.tickets.select

import app.mvi.Screen
import app.mvp.SingleBinder

/**
 * Interface outlining the Screen Object for the ticket pager screen.
 */
interface TicketPager : SingleBinder<TicketPager.UiModel>,
    Screen<TicketPager.UiModel, TicketPager.TicketsLoaded, Unit> {
    /** Type of ticket list to show. */
    enum class ListType(val value: Int) {
        /**
         * These ints are stored in argument bundles. Changing them breaks bundles that were
         * already saved.
         */
        ALL_NON_EXPIRED_TICKETS(0),
        ALL_TICKETS_FROM_ORDER(1),
        SPECIFIC_TICKETS(2),
        ;

        companion object {
            /**
             * Throws NoSuchElementException when no entry has the given value.
             */
            fun fromValue(value: Int): ListType = values().first { it.value == value }
        }
    }

    /**
     *  Event emitted once tickets are loaded.
     *
     *  @param ticketIDs ticket ids of all the tickets loaded.
     **/
    data class TicketsLoaded(val ticketIDs: List<Long>)

    /** Different types of UI Models based on [Screen] state. */
    sealed class UiModel {
        /** Loading state. */
        object Loading : UiModel()

        /**
         *  Tickets loaded successfully.
         *
         * @param ticketIds ticket ids to display in the pager.
         **/
        data class Success(val ticketIds: List<Long>) : UiModel()

        /** Generic error text and screen. */
        object Error : UiModel()
    }
}
