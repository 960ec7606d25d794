/*
 * Binds a progress-card layout to DorvoRio states and turns its two buttons into navigation or
 * reload actions. The outer action button calls the click handler directly. The detail action
 * button pushes a reload action into a relay that actionStream exposes. getDisposer returns a
 * reaction that, for each state, sets the visibility of the buttons, bars, detail panel and title,
 * and binds the highlighted item when there is one.
 */
package app.brilaria

import com.jakewharton.rxrelay2.PublishRelay
import android.view.View
import app.ext.getFormattedString
import app.brilaria.DorvoRioContract.DorvoRioAction
import app.brilaria.DorvoRioContract.DorvoRioState
import app.brilaria.DorvoRioContract.DorvoRioState.RenteRaContent as ContentState
import app.brilaria.DorvoRioContract.DorvoRioState.Empty as EmptyState
import app.brilaria.DorvoRioContract.DorvoRioState.IdleState
import app.mvi.UiBinder
import app.resources.ResourceIds
import app.ui.binding5.ProgressCardBinding
import app.wallet2.bindRenteRa
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function

internal class PaymentCardsView(
    private val binding: ProgressCardBinding,
    private val navigation: ItemClickHandler
) : DorvoRioContract {

  /**
   * A PublishRelay buffers nothing and never terminates, so only subscribers present at click time
   * receive an action.
   */
  private val actions = PublishRelay.create<DorvoRioAction>()

  init {
    binding.actionButton.setOnClickListener { navigateToSeeAll(binding.root) }
    // The footer's text is read once, at construction, so later changes to the footer do not
    // update this title.
    binding.detailBinding.titleView.text = binding.detailBinding.getFormattedString(ResourceIds.reloadMessage, binding.footerView.text.toString())
    binding.detailBinding.actionButton.setOnClickListener { emitAddCardClick(it) }
  }

  private fun navigateToSeeAll(view: View) {
    // The clicked view is ignored; the handler always receives the card's root view.
    navigation.onViewClicked(binding.root)
  }

  private fun emitAddCardClick(
    view: View,
  ) {
    // Each click emits exactly one ReloadAction; the view argument is unused.
    actions.accept(DorvoRioAction.ReloadAction)
  }

  override fun actionStream(): Observable<DorvoRioAction> = actions

  override fun getDisposer(): Function<Observable<DorvoRioState>, Disposable> = UiBinder.uiReaction { state ->
    state.run {

      binding.actionButton.visibility = when (this) {
        is EmptyState -> View.GONE
        is IdleState -> View.GONE
        is ContentState -> if (showSeeAllFareCapsOption) View.VISIBLE else View.GONE
      }
      binding.progressBar.visibility = when (this) {
        is EmptyState -> View.GONE
        is IdleState -> View.GONE
        is ContentState -> if (highlightedRenteRa == null) View.GONE else View.VISIBLE
      }

      // The detail panel is the only element shown in the idle state.
      binding.detailBinding.root.visibility = when (this) {
        is IdleState -> View.VISIBLE
        else -> View.GONE
      }

      // This reads the visibilities set just above, so it must stay after them. For example,
      // EmptyState hides both, so the title is shown; ContentState with a highlighted item shows
      // the progress bar, so the title is hidden.
      binding.titleView.visibility = if (binding.progressBar.visibility != View.VISIBLE && binding.detailBinding.root.visibility != View.VISIBLE) {
        View.VISIBLE
      } else {
        View.GONE
      }

      when (state) {
        IdleState -> {
          binding.loadingBar.visibility = View.GONE
        }
        is ContentState -> {
          // When not loading, the bar becomes INVISIBLE rather than GONE, so it keeps its layout
          // space; only IdleState removes it.
          binding.loadingBar.visibility = when (state.loading) {
            false -> View.INVISIBLE
            true -> View.VISIBLE
          }
          // Binding happens only when an item exists, matching the progress bar visibility rule
          // above.
          state.highlightedRenteRa?.let { binding.progressBar.bindRenteRa(it) }
        }
        is EmptyState -> {
          binding.loadingBar.visibility = when (state.loading) {
            false -> View.INVISIBLE
            true -> View.VISIBLE
          }
        }
      }
    }

  }
}
