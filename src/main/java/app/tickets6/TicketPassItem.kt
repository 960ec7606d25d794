package app.tickets6

import android.view.View
import app.mvi.ScreenItem
import app.tickets.R
import app.ui.binding5.ProgressPanelBinding
import er.j_2
import io.reactivex.internal.disposables.c_2
import navigation2.SimpleNavOptions
import navigation2.findController

class TicketPassItem(
  private val itemId: Long,
  ticketPassesViewModel: TicketsStore,
  scope: c_2,
) : ScreenItem<ProgressPanelBinding, TicketPassesContract.State, TicketPassesContract.ViewEvent, Unit>(ticketPassesViewModel, scope),
    TicketPassNavigator {

  override fun createScreen(
    binding: ProgressPanelBinding,
    scope: c_2
  ): TicketPassesContract {
    // The item passes itself as the navigator, so the view's "see all" click reaches
    // openTicketPasses.
    return TicketPassView(binding, navigation = this)
  }

  /**
   * The item's identity comes from the itemId given at construction.
   */
  override fun stableId(): Long = itemId

  override fun getLayout(): Int = R.layout.ticket_pass_item

  override fun createBinding(view: View): ProgressPanelBinding {
    return ProgressPanelBinding.bind(view)
  }

  override fun openTicketPasses(view: View) {
    // If the view has no navigation controller, the click is ignored.
    val findNavController = view.findController() ?: return
    findNavController.navigateToDestination(
      "wallet/passes",
      simpleNavOptions = SimpleNavOptions(g6.c_2(), g6.c_2())
    )
  }

  /**
   * True only for another TicketPassItem with the same itemId.
   */
  override fun isSameAs(other: j_2<*>): Boolean = other is TicketPassItem && other.itemId == itemId

  companion object
}
