/*
 * Decides which wallet sections to show, adding available passes only while the tickets service
 * holds non-empty content. The initial Refresh makes the ticket epic follow ticket state and emit
 * a visibility action, which the reducer applies by rebuilding the sections, while the wallet epic
 * separately turns manage-wallet clicks into navigation effects.
 */
package app.wallet2

import app.account4.UserSession
import io.reactivex.Observable
import io.reactivex.rxkotlin.ofType
import app.mvi.StateMachineViewModel
import app.store.ReducerStore
import app.ticket.TicketsService
import app.state.UiState

class SectionsViewModel(
    private val ticketsService: TicketsService,
    private val userRepository: UserSession,
) : StateMachineViewModel<WalletState2, WalletEvent, WalletAction>() {

    /**
     * Without this first Refresh the ticket epic would never subscribe, and the passes section
     * would stay hidden.
     */
    override fun initialAction(): WalletEvent = ViewAction.Refresh

    // Only sends navigation effects; never emits actions back into the store.
    private val walletEpic: (Observable<WalletEvent>, () -> WalletState2) -> Observable<out WalletEvent> =
        { actions, _ ->
            actions.ofType<WalletEvent.ManageWalletClicked>()
                .doOnNext {
                    effects.accept(
                        when (userRepository.state) {
                            is UserSession.SessionState.LoggedIn -> WalletAction.GoToManageWallet
                            UserSession.SessionState.LoggedOut -> WalletAction.GoToLogin
                        }
                    )
                }
                .ignoreElements()
                .toObservable()
        }

    /**
     * switchMap drops the previous ticket-state subscription on each Refresh, and non-content
     * states are filtered out so they leave the sections unchanged.
     */
    private val ticketEpic: (Observable<WalletEvent>, () -> WalletState2) -> Observable<out WalletEvent> =
        { actions, _ ->
            actions.ofType<ViewAction.Refresh>()
                .switchMap { ticketsService.observeTicketsState()
                    .ofType<UiState.Content<out Any>>()
                    .map {
                        // A null or empty list hides the passes section; for example, a list of
                        // two tickets yields SectionsVisibilityAvailable(true).
                        val isEmpty = (it.value as List<*>?).isNullOrEmpty()
                        ViewAction.SectionsVisibilityAvailable(!isEmpty)
                    }
                }
        }

    /**
     * The store starts with the three base sections before any ticket state arrives.
     */
    val store = object : ReducerStore<WalletState2, WalletEvent>(
        { WalletState2(buildSections(false)) },
        ticketEpic,
        walletEpic,
    ) {
        override fun reducer(state: WalletState2, action: WalletEvent): WalletState2 {
            return when (action) {
                ViewAction.Refresh -> state
                is ViewAction.SectionsVisibilityAvailable -> {
                    state.copy(sections = buildSections(action.shouldShowTicketSection))
                }
                else -> state
            }
        }
    }

    override fun stateFlow() = store

    fun buildSections(includeTicketSection: Boolean): List<WalletSection> {
        val list: ArrayList<WalletSection> = arrayListOf(
            WalletSection.BALANCE,
            WalletSection.TRANSACTIONS,
            WalletSection.FARE_CAPPING
        )

        if (includeTicketSection) {
            list.add(WalletSection.AVAILABLE_PASSES)
        }

        // The order comes from each section's position, not insertion order, so the added passes
        // section lands wherever its position puts it.
        return list.sortedBy { it.position }
    }

    sealed class ViewAction : WalletEvent() {
        object Refresh : ViewAction()

        data class SectionsVisibilityAvailable(
            val shouldShowTicketSection: Boolean,
        ) : ViewAction()
    }
}
