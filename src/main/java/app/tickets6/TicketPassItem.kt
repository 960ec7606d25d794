/*
 * List item that shows one ticket pass summary inside a progress panel. The ScreenItem base binds
 * a TicketPassView, created for each binding, to the store's state. The view reports its see-all
 * click back through this item, acting as TicketPassNavigator, which then navigates to the passes
 * screen.
 */
package app.tickets6

import android.view.View
import app.mvi.ScreenItem
import app.tickets.R
import app.ui.binding5.ProgressPanelBinding
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.xwray.groupie.Item
import io.reactivex.internal.disposables.DisposableContainer
import navigation2.SimpleNavOptions
import navigation2.findController

class TicketPassItem(
  private val itemId: Long,
  ticketPassesViewModel: TicketsStore,
  scope: DisposableContainer,
) : ScreenItem<ProgressPanelBinding, TicketPassesContract.State, TicketPassesContract.ViewEvent, Unit>(ticketPassesViewModel, scope),
    TicketPassNavigator {

  override fun createScreen(
    binding: ProgressPanelBinding,
    scope: DisposableContainer
  ): TicketPassesContract {
    return TicketPassView(binding, navigation = this)
  }

  /**
   * The same itemId backs isSameAs, so the list treats items with equal ids as one row across
   * updates.
   */
  override fun stableId(): Long = itemId

  override fun getLayout(): Int = R.layout.ticket_pass_item

  override fun createBinding(view: View): ProgressPanelBinding {
    return ProgressPanelBinding.bind(view)
  }

  override fun openTicketPasses(view: View) {
    // Does nothing when no controller can be found from the clicked view.
    val findNavController = view.findController() ?: return
    findNavController.navigateToDestination(
      "wallet/passes",
      simpleNavOptions = SimpleNavOptions(HorizontalChangeHandler(), HorizontalChangeHandler())
    )
  }

  /**
   * True only for another TicketPassItem with the same itemId.
   */
  override fun isSameAs(other: Item<*>): Boolean = other is TicketPassItem && other.itemId == itemId

  companion object
}
