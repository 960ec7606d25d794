/*
 * Connects the transactions screen to the state machine. States arrive through getDisposer, and
 * rendering submits the paged list to the adapter. Effects arrive through effectReaction and show
 * a snackbar. Actions are exposed from a publish relay, and toolbar back navigation is forwarded
 * to the BackPressHandler.
 */
package app.ui.adapter2

import com.jakewharton.rxrelay2.PublishRelay
import android.view.Gravity
import android.view.View
import app.ext.getString3 as getString
import app.layout.LayoutResources
import app.mvi.Screen
import app.mvi.UiBinder
import app.resources.ResourceIds
import app.theme.AppColors
import app.ui.binding5.ListWithSummaryBinding
import app.ui.setToolbarTitleRes
import app.ui.setUpNavigation
import app.ui3.DividerItemDecoration as ListDividerDecoration
import com.google.android.material.snackbar.Snackbar
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function

/**
 * View of the wallet transactions screen.
 * It shows the paged transactions and reports loading errors in a snackbar.
 */
class TransactionsView(

    private val binding: ListWithSummaryBinding,
    private val navigation: BackPressHandler,

) : Screen<TransactionsState, WalletAction, WalletEffect> {

    private val actionsRelay: PublishRelay<WalletAction> = PublishRelay.create()
    private val actions: Observable<WalletAction> = actionsRelay

    private val adapter: ListItemAdapter = ListItemAdapter()

    /**
     * Runs at construction and sets up three things: the toolbar title and back navigation, the
     * adapter on the recycler view, and the summary message text and gravity.
     */
    init {
        binding.toolbar.apply {
            setToolbarTitleRes(ResourceIds.transactionsTitle)
            setUpNavigation { navigateBack(it) }
        }
        binding.recyclerView.adapter = adapter
        // Draws a divider above each child, but only for children of the
        // LayoutResources.activityItem type.
        binding.recyclerView.addItemDecoration(
            ListDividerDecoration.Builder()
                .setDivider(binding.root.context, AppColors.divider)
                .setPosition(ListDividerDecoration.Position.ABOVE_EACH_CHILD)
                .setChildTypes(LayoutResources.activityItem)
                .build()
        )
        binding.summaryInclude.message.text = binding.getString(ResourceIds.transactionsSummary)
        binding.summaryInclude.message.gravity = Gravity.TOP or Gravity.START
    }

    /**
     * One binder instance is reused for effects, while getDisposer creates a new binder on every
     * call.
     */
    private val effectBinder: Function<Observable<WalletEffect>, Disposable> =
        UiBinder.uiReaction { showEffect(it) }

    override fun effectReaction(): Function<Observable<WalletEffect>, Disposable> {
        return effectBinder
    }

    override fun actionStream(): Observable<WalletAction> {
        return actions
    }

    override fun getDisposer(): Function<Observable<TransactionsState>, Disposable> {
        return UiBinder.uiReaction { renderState(it) }
    }

    private fun navigateBack(view: View?) {
        navigation.onBackPressed()
    }

    private fun showEffect(effect: WalletEffect) {
        // The when covers both WalletError objects exhaustively, so adding an effect subtype
        // requires a new branch here.
        val resId = when (effect) {
            WalletEffect.WalletError.UnknownWalletError -> ResourceIds.errorUnknown
            WalletEffect.WalletError.NetworkWalletError -> ResourceIds.errorNetwork
        }
        Snackbar.make(binding.root, resId, Snackbar.LENGTH_LONG).show()
    }

    private fun renderState(state: TransactionsState) {
        adapter.submitList(state.pagedTransactions)
    }
}
