/*
 * Drives a frame container's views for the transactions section. The host reads intents from
 * actionStream, feeds states through getDisposer and feeds effects through effectReaction, each
 * wrapped by UiBinder.uiReaction. Rendering resets four views to GONE and then shows the detail
 * view for Hidden, or sets visibility from Content's fields and passes its list to the adapter.
 * Button taps become RetryClicked or SeeAllClicked.
 */
package app.wallet.transactions

import com.jakewharton.rxrelay2.PublishRelay
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import app.ext.getFormattedString
import app.ext.getString3
import app.mvi.Screen
import app.mvi.UiBinder
import app.resources.ResourceIds
import app.ui3.DividerItemDecoration as ListDividerDecoration
import app.ui.binding5.FrameContainerBinding
import app.wallet3.WalletTransactionsRoute
import app.theme.AppColors
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.Observable
import navigation2.SimpleNavOptions
import navigation2.findController
import transactionlist.TransactionsAdapter
import walletui.LayoutResources

public class TransactionsViewHolder(
  private val screen: FrameContainerBinding,
) : Screen<TransactionsState, TransactionsIntent, TransactionsEffect> {
  /**
   * The click handlers push intents here, and actionStream hands this same relay to the host.
   */
  private val intentRelay: PublishRelay<TransactionsIntent> = PublishRelay.create()

  private val adapter: TransactionsAdapter = TransactionsAdapter()

  /**
   * Runs after intentRelay and adapter because those are declared above it. Moving this block
   * above them would let setupViews see uninitialised fields.
   */
  init {
    setupViews()
  }

  private val effect: Function<Observable<TransactionsEffect>, Disposable> = UiBinder.uiReaction {
    effect: TransactionsEffect ->
    handleEffect(effect)
  }

  public override fun getDisposer(): Function<Observable<TransactionsState>, Disposable> = UiBinder.uiReaction {
    state: TransactionsState ->
    renderState(state)
  }

  public override fun effectReaction(): Function<Observable<TransactionsEffect>, Disposable> = effect

  public override fun actionStream(): Observable<TransactionsIntent> = intentRelay

  private fun setupViews() {
    adapter.also { adapter: TransactionsAdapter ->
      screen.headerBinding.listView.also { recycler: RecyclerView ->
        recycler.setAdapter(adapter)
        // Draws dividers only between children whose type is the transaction row layout, not after
        // the last one.
        recycler.addItemDecoration(ListDividerDecoration.Builder().setDivider(recycler.context, AppColors.divider).setPosition(ListDividerDecoration.Position.BETWEEN_CHILDREN).setChildTypes(LayoutResources.transactionRow).build())
      }
    }

    // Fills the load-error format with the transactions title to produce the detail view's
    // heading.
    screen.detailBinding.titleView.text = screen.getFormattedString(ResourceIds.loadErrorFormat, screen.getString3(ResourceIds.transactionsTitle))
    screen.detailBinding.actionButton.setOnClickListener { this.onRetryClicked(it) }
    screen.headerBinding.actionButton.setOnClickListener { this.onSeeAllClicked(it) }
  }

  internal fun onRetryClicked(view: View) {
    intentRelay.accept(TransactionsIntent.RetryClicked)
  }

  private fun onSeeAllClicked(view: View) {
    intentRelay.accept(TransactionsIntent.SeeAllClicked)
  }

  private fun handleEffect(effect: TransactionsEffect) {
    when (effect) {
      is TransactionsEffect.ShowAllTransactions -> {
        val args = Bundle()
        WalletTransactionsRoute.setWalletId(effect.walletId, args)
        val navigator = screen.root.findController()
        // With no controller found for the root view, the effect is dropped and nothing navigates.
        if (navigator != null) {
          navigator.navigateToDestination("wallet/{walletId}/transactions", args, SimpleNavOptions(HorizontalChangeHandler(), HorizontalChangeHandler()))
        }
      }
    }
  }

  private fun renderState(state: TransactionsState) {
    screenProvider.debug { "state: ${state}" }
    // Every render first hides these four views, so nothing from the previous state stays visible.
    screen.headerBinding.progressBar.visibility = View.GONE
    screen.headerBinding.listView.visibility = View.GONE
    screen.headerBinding.footerView.visibility = View.GONE
    screen.detailBinding.root.visibility = View.GONE
    when (state) {
      // Hidden reveals only the detail view, which holds the error title and retry button set up
      // in setupViews.
      TransactionsState.Hidden -> screen.detailBinding.root.visibility = View.VISIBLE
      is TransactionsState.Content -> renderContent(state)
    }
  }

  public fun renderContent(state: TransactionsState.Content) {
    val headerBinding = screen.headerBinding
    headerBinding.actionButton.visibility = if (state.hasMoreTransactions) View.VISIBLE else View.GONE
    // INVISIBLE keeps the bar's space in the layout, unlike the GONE used elsewhere.
    headerBinding.progressBar.visibility = if (state.loading) View.VISIBLE else View.INVISIBLE
    // The list and the footer are exclusive: an empty list shows only the footer, and three items
    // show only the list.
    headerBinding.listView.visibility = if (state.transactions.isNotEmpty()) View.VISIBLE else View.GONE
    headerBinding.footerView.visibility = if (state.transactions.isEmpty()) View.VISIBLE else View.GONE
    // The adapter is updated even when the list is empty, so stale rows are replaced.
    adapter.setItems(state.transactions)
  }
}
