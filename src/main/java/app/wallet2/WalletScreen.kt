/*
 * Binds the wallet state machine to a single list screen. Incoming states choose which prebuilt
 * sections are visible. The manage button becomes an event, pull-to-refresh goes to refreshRelay,
 * and navigation actions are carried out on the root view's controller. Because each Section wraps
 * an item created once, a state update only reorders, shows or hides sections and never rebuilds
 * items.
 */
package app.wallet2

import app.design.R as DesignR
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.Section
import app.mvi.UiBinder
import app.mvi.Screen
import app.resources.R
import com.jakewharton.rxrelay2.PublishRelay
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import app.ui.applyEdgeToEdgeInsets
import app.ui.applyInsets
import app.ui.setRefreshActionWithMessage
import app.ui.setToolbarTitleRes
import app.ui.binding5.RefreshActionBinding
import app.ui3.VerticalSpacingDecoration
import app.ext.getString2 as getString
import app.wallet.transactions.TransactionsItem
import app.wallet.transactions.WalletActivityStore
import app.brilaria.DorvoRioListItem
import app.brilaria.DorvoRioViewModel
import app.tickets6.TicketPassItem
import app.tickets6.TicketsStore
import android.net.Uri
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import io.reactivex.functions.Function
import navigation2.SimpleNavOptions
import navigation2.findController
import wallet.balance.BalanceItem
import wallet.balance.BalanceViewModel

/**
 * Renders the wallet as one RecyclerView. Each section is a Section holding a single item,
 * and the state decides which sections appear and in what order.
 */
class WalletScreen(
    private val binding: RefreshActionBinding,
    balanceItemViewModel: BalanceViewModel,
    ticketPassesViewModel: TicketsStore,
    transactionSectionViewModel: WalletActivityStore,
    renteRaViewModel: DorvoRioViewModel,
    private val refreshRelay: PublishRelay<Unit>,
    private val compositeDisposable: CompositeDisposable
) : Screen<WalletState2, WalletEvent, WalletAction> {
    /**
     * Events leave the screen only through this relay; actionStream hands out just its Observable
     * side.
     */
    private val eventRelay: PublishRelay<WalletEvent> = PublishRelay.create()
    private val events: Observable<WalletEvent> = eventRelay

    /**
     * Each item is created once here and reused across every state update; the first argument is a
     * distinct number per item, from 1 to 4.
     */
    private val balanceItem = BalanceItem(1, balanceItemViewModel, compositeDisposable)
    private val renteRaItem = DorvoRioListItem(4, renteRaViewModel, compositeDisposable)

    private val ticketPassesItem = TicketPassItem(2, ticketPassesViewModel, compositeDisposable)

    private val transactionsItem = TransactionsItem(3, transactionSectionViewModel, compositeDisposable)

    private val balanceAdapter = Section().apply { add(balanceItem) }

    private val renteRaAdapter = Section().apply { add(renteRaItem) }

    private val passesAdapter = Section().apply { add(ticketPassesItem) }

    private val transactionsAdapter = Section().apply { add(transactionsItem) }

    /**
     * Stable ids let the RecyclerView keep and animate existing views when sections are reordered.
     */
    private var adapter = GroupAdapter<GroupieViewHolder>().apply {
        setHasStableIds(true)
    }

    /**
     * Id of the accessibility refresh action registered on the root view, kept so that an earlier
     * registration can be removed before a new one is added.
     */
    private var refreshHandle: Int? = null
    /**
     * Runs navigation for each effect action. GoToLogin opens the enrollment deep link and
     * GoToManageWallet opens the manage destination, both with horizontal transitions. If no
     * controller is found for the root view, the action does nothing.
     */
    private val stateDisposer = UiBinder.uiReaction<WalletAction> { action ->
        when (action) {
            WalletAction.GoToLogin -> {
                binding.root.findController()
                    ?.navigateToUri(
                        destination = Uri.parse("app://msisdnenrollment"),
                        simpleNavOptions = SimpleNavOptions(HorizontalChangeHandler(), HorizontalChangeHandler())
                    )
            }
            WalletAction.GoToManageWallet -> {
                binding.root.findController()
                    ?.navigateToDestination(
                        destination = "wallet/scanandgo/manage",
                        simpleNavOptions = SimpleNavOptions(HorizontalChangeHandler(), HorizontalChangeHandler())
                    )
            }
        }
    }

    init {
        // The bottom inset becomes padding with clipToPadding off, so the last item can scroll
        // clear of the system bar while content still draws behind it.
        binding.recyclerView.applyInsets { insets ->
            setPadding(paddingLeft, paddingTop, paddingRight, insets.insetBottom)
            binding.recyclerView.clipToPadding = false
        }
        binding.toolbar.setToolbarTitleRes(R.string.title_wallet)

        val recyclerView = binding.recyclerView
        recyclerView.adapter = adapter
        // Tells the RecyclerView that its own size does not depend on adapter contents, so content
        // changes do not force a full relayout.
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.addItemDecoration(
            VerticalSpacingDecoration(binding.root.resources.getDimensionPixelSize(DesignR.dimen.list_item_spacing))
        )
        recyclerView.applyEdgeToEdgeInsets { insets ->
            setPaddingRelative(paddingStart, paddingTop, paddingEnd, insets.insetBottom)
            recyclerView.clipToPadding = false
        }

        // The button emits ManageWalletClicked instead of navigating itself, leaving the decision
        // to the state machine.
        binding.actionButton.setOnClickListener {
            eventRelay.accept(WalletEvent.ManageWalletClicked)
        }

        refreshHandle?.let {
            ViewCompat.removeAccessibilityAction(binding.root, it)
        }
        // A refresh gesture or the accessibility action pushes to refreshRelay and hides the
        // spinner at once, so the indicator never waits for the reload to finish.
        refreshHandle = binding.refreshLayout.setRefreshActionWithMessage(binding.getString(R.string.a11y_refresh)) {
            refreshRelay.accept(Unit)
            binding.refreshLayout.isRefreshing = false
        }
    }

    override fun actionStream(): Observable<WalletEvent> = events

    override fun effectReaction(): Function<Observable<WalletAction>, Disposable> = stateDisposer

    /**
     * Each state's sections list is mapped in order to the matching Section objects, and
     * adapter.update shows exactly those. For example, [TRANSACTIONS, BALANCE] puts transactions
     * above balance and hides passes and fare capping.
     */
    override fun getDisposer(): Function<Observable<WalletState2>, Disposable> = UiBinder.uiReaction { state ->
        adapter.update(state.sections.map {
            when (it) {
                WalletSection.BALANCE -> balanceAdapter
                WalletSection.AVAILABLE_PASSES -> passesAdapter
                WalletSection.TRANSACTIONS -> transactionsAdapter
                WalletSection.FARE_CAPPING -> renteRaAdapter
            }
        })
    }
}
