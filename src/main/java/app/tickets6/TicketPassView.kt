/*
 * Renders TicketPassesContract states into a progress panel binding showing one ticket pass, and
 * hands the see-all click to a TicketPassNavigator. The MVI layer feeds states through getDisposer
 * into renderState, which either fills every field or clears them all. Status text, time label and
 * time colour share a single sub-state computed from server time, so they always agree.
 */
package app.tickets6

import android.view.View
import android.view.ViewGroup
import app.design.R as DesignR
import app.ext.getAttrColor
import app.image.loadUrl
import app.mvi.UiBinder
import app.ticket.accessibility.TicketA11YInfoShortForm as TicketA11yInfoShortForm
import app.ticket.passes.TicketPassesState
import app.ticket.resolveSubState
import app.ui.binding5.ProgressPanelBinding
import ui.status.getTimeLabel
import app.wallet.items.accessibilityText
import app.wallet.items.statusColor
import app.wallet.items.statusText
import app.wallet.items.summaryText
import app.wallet.items.ticketTitle
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import com.jakewharton.rxrelay2.PublishRelay

internal class TicketPassView(
  private val binding: ProgressPanelBinding,
  private val navigation: TicketPassNavigator
) : TicketPassesContract {

  private val actionRelay: PublishRelay<TicketPassesContract.ViewEvent> = PublishRelay.create()

  private val actions: Observable<TicketPassesContract.ViewEvent> = actionRelay

  override fun actionStream(): Observable<TicketPassesContract.ViewEvent> = actions

  /**
   * uiReaction wraps renderState so that each state emitted by the store redraws the panel.
   */
  override fun getDisposer(): Function<Observable<TicketPassesContract.State>, Disposable> =
    UiBinder.uiReaction { renderState(it) }

  private fun renderState(state: TicketPassesContract.State) {
    val ticketInfo = state.ticketInfo
    // With no ticket, the panel is cleared and the progress bar is removed. The loading flag only
    // takes effect while a ticket exists.
    if (null != ticketInfo) {
      // INVISIBLE keeps the bar's space while a ticket is shown, so the row does not shift when
      // loading toggles. clear uses GONE instead.
      binding.progressBar.visibility = if (state.loading) View.VISIBLE else View.INVISIBLE
      bindTicketPass(ticketInfo)
    } else {
      clear()
    }
  }

  private fun clear() {
    binding.progressBar.visibility = View.GONE
    with(binding.detailBinding) {
      row1.text = null
      row2.text = null
      extra1.text = null
      extra2.text = null
      timeText.text = null

      logo.visibility = View.GONE
    }
    binding.actionButton.visibility = View.GONE
  }

  private fun bindTicketPass(ticketPass: TicketPassesState.TicketPassesContent) {
    val ticketSeeAll = binding.actionButton
    ticketSeeAll.visibility = if (ticketPass.hasMoreTicketPasses) View.VISIBLE else View.GONE
    // setOnClickListener replaces any earlier listener, so repeated renders never stack handlers.
    ticketSeeAll.setOnClickListener { onSeeAllClicked(it) }

    with(binding.detailBinding) {
      val ticket = ticketPass.ticket
      val serverTime = ticketPass.serverTime
      row1.text = ticket.ticketTitle()
      row2.text = ticket.summaryText()
      // The sub-state is computed once from server time and reused for the status text, time label
      // and colour.
      val ticketActivateStatus = ticket.resolveSubState(serverTime.currentTime)
      val extraText = ticket.accessibilityText(context = root.context)
      extra1.text = extraText
      // extra1 is hidden when the accessibility text is null, so an empty row takes no space.
      extra1.visibility = if (extraText != null) View.VISIBLE else View.GONE
      extra2.text = ticket.statusText(ticketActivateStatus, context = root.context)
      timeText.text = ticket.getTimeLabel(
        serverTime,
        ticketActivateStatus,
        context = root.context
      )
      timeText.setTextColor(
        root.context.getAttrColor(
          ticket.statusColor(ticketActivateStatus)
        )
      )
      // Both branches set the root's start margin: a design dimen when a logo is shown and 0
      // otherwise. A reused binding therefore never keeps a stale margin.
      ticket.issuedBy.imageUrl?.let { imageUrl ->
        logo.visibility = View.VISIBLE
        logo.loadUrl(imageUrl)

        // Assumes the root's layout params are MarginLayoutParams; any other type makes this cast
        // throw.
        val lp = root.layoutParams as ViewGroup.MarginLayoutParams
        lp.marginStart = root.resources.getDimensionPixelSize(DesignR.dimen.ticket_logo_margin_start)
        root.layoutParams = lp
      } ?: run {
        logo.visibility = View.GONE

        val lp = root.layoutParams as ViewGroup.MarginLayoutParams
        lp.marginStart = 0
        root.layoutParams = lp
      }

      val ticketA11yInfo = TicketA11yInfoShortForm(ticket, serverTime)
      // Screen readers get the long description followed by the short one, joined by a comma.
      root.contentDescription =
        ticketA11yInfo.describeLong(context = root.context) +
          ", " + ticketA11yInfo.describeShort(context = root.context)
    }
  }

  private fun onSeeAllClicked(it: View) {
    navigation.openTicketPasses(it)
  }
}
