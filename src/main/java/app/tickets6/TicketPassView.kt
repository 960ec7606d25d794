package app.tickets6

import android.view.View
import android.view.ViewGroup
import app.design.R as DesignR
import app.ext.getAttrColor
import app.image.loadUrl
import app.mvi.UiBinder
import app.ticket.accessibility.TicketA11yInfoShortForm
import app.ticket.passes.TicketPassesState
import app.ticket.resolveSubState
import app.ui.binding5.ProgressPanelBinding
import app.ui.status.getTimeLabel
import app.wallet.items.accessibilityText
import app.wallet.items.statusColor
import app.wallet.items.statusText
import app.wallet.items.summaryText
import app.wallet.items.ticketTitle
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import Oc.c_2

internal class TicketPassView(
  private val binding: ProgressPanelBinding,
  private val navigation: TicketPassNavigator
) : TicketPassesContract {

  private val actionRelay: c_2<TicketPassesContract.ViewEvent> = c_2.e()

  private val actions: Observable<TicketPassesContract.ViewEvent> = actionRelay

  override val actionStream: Observable<out TicketPassesContract.ViewEvent> get() = actions

  override val disposer: Function<Observable<TicketPassesContract.State>, Disposable>
    get() = UiBinder.uiReaction { renderState(it) }

  private fun renderState(state: TicketPassesContract.State) {
    val ticketInfo = state.ticketInfo
    if (null != ticketInfo) {
      // INVISIBLE keeps the progress bar's space while content is shown, so the layout does not
      // shift when loading toggles. Only clear() uses GONE.
      binding.progressBar.visibility = if (state.loading) View.VISIBLE else View.INVISIBLE
      bindTicketPass(ticketInfo)
    } else {
      clear()
    }
  }

  /**
   * Resets every text field and hides the logo and "see all", so text from a previous ticket never
   * stays visible.
   */
  private fun clear() {
    binding.progressBar.visibility = View.GONE
    with(binding.detailBinding) {
      title.text = null
      summary.text = null
      extra1.text = null
      status.text = null
      time.text = null

      logo.visibility = View.GONE
    }
    binding.ticketSeeAll.visibility = View.GONE
  }

  private fun bindTicketPass(ticketPass: TicketPassesState.TicketPassesContent) {
    val ticketSeeAll = binding.ticketSeeAll
    ticketSeeAll.visibility = if (ticketPass.hasMoreTicketPasses) View.VISIBLE else View.GONE
    // setOnClickListener replaces any earlier listener, so binding again never stacks click
    // handlers.
    ticketSeeAll.setOnClickListener { onSeeAllClicked(it) }

    with(binding.detailBinding) {
      val ticket = ticketPass.ticket
      val serverTime = ticketPass.serverTime
      title.text = ticketTitle(ticket = ticket)
      summary.text = summaryText(ticket = ticket)
      // The activation sub-state is worked out once from server time and reused for status, time
      // label and color, so all three agree.
      val ticketActivateStatus = resolveSubState(ticket, serverTime.currentTime)
      val extraText = accessibilityText(ticket = ticket, context = root.context)
      extra1.text = extraText
      // The extra line collapses when there is no accessibility text.
      extra1.visibility = if (extraText != null) View.VISIBLE else View.GONE
      status.text = statusText(ticket, ticketActivateStatus, context = root.context)
      time.text = getTimeLabel(
        ticket,
        serverTime,
        ticketActivateStatus,
        context = root.context
      )
      time.setTextColor(
        getAttrColor(
          context = root.context,
          statusColor(ticket, ticketActivateStatus)
        )
      )
      ticket.issuedBy.imageUrl?.let { imageUrl ->
        logo.visibility = View.VISIBLE
        loadUrl(logo, imageUrl)

        // The root's layout params must be MarginLayoutParams, or this cast throws.
        val lp = root.layoutParams as ViewGroup.MarginLayoutParams
        lp.marginStart = root.resources.getDimensionPixelSize(DesignR.dimen.ticket_logo_margin_start)
        root.layoutParams = lp
      } ?: run {
        logo.visibility = View.GONE

        // The start margin is reset here so that binding a ticket without a logo removes the
        // margin left by an earlier logo.
        val lp = root.layoutParams as ViewGroup.MarginLayoutParams
        lp.marginStart = 0
        root.layoutParams = lp
      }

      val ticketA11yInfo = TicketA11yInfoShortForm(ticket, serverTime)
      // The description reads as the long form, a comma, then the short form.
      root.contentDescription =
        ticketA11yInfo.describeLong(context = root.context) +
          ", " + ticketA11yInfo.describeShort(context = root.context)
    }
  }

  private fun onSeeAllClicked(it: View) {
    navigation.openTicketPasses(it)
  }
}
