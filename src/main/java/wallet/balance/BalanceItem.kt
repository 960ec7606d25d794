/*
 * A list item that binds the balance_item layout to a FareDetailsBinding and builds a
 * WalletBalanceView screen over it, driven by the shared BalanceViewModel. It also implements
 * PaymentOptionsView, pushing the "payment_options" destination with horizontal transitions both
 * ways.
 */
package wallet.balance

import android.view.View
import app.mvi.Screen
import app.mvi.ScreenItem
import app.ui.binding5.FareDetailsBinding
import com.xwray.groupie.Item
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import io.reactivex.internal.disposables.DisposableContainer
import navigation2.SimpleNavOptions
import navigation2.findController
import resources.LayoutResources

class BalanceItem internal constructor(
  private val itemId: Long,
  viewModel: BalanceViewModel,
  scope: DisposableContainer
) : ScreenItem<FareDetailsBinding, WalletState, Action, Output>
  (viewModel, scope), PaymentOptionsView {

  override fun createScreen(
    binding: FareDetailsBinding,
    scope: DisposableContainer
  ): Screen<WalletState, Action, Output> {
    // This item, as the PaymentOptionsView, is passed to the screen along with the binding.
    return WalletBalanceView(
      binding, this
    )
  }

  override fun createBinding(view: View): FareDetailsBinding {
    return FareDetailsBinding.bind(view)
  }

  /**
   * The stable id is the constructor's itemId, the same key isSameAs compares.
   */
  override fun stableId() = itemId

  override fun getLayout(): Int {
    return LayoutResources.balance_item
  }

  /**
   * True only for another BalanceItem with the same itemId.
   */
  override fun isSameAs(other: Item<*>) = other is BalanceItem && other.itemId == itemId

  override fun showPaymentOptions(view: View) {
    // If no controller is found from the view, the call is skipped and nothing opens.
    view.findController()?.navigateToDestination(
      "payment_options",
      simpleNavOptions = SimpleNavOptions(
        pushChangeHandler = HorizontalChangeHandler(),
        popChangeHandler = HorizontalChangeHandler(),
      ),
    )
  }

  companion object
}
