/*
 * Wraps the transactions section as a list item. It inflates the transactions layout, binds it as
 * a frame container and builds a TransactionsViewHolder as the screen that renders states and
 * emits intents. The store and the disposable container pass straight to the base item, while the
 * constructor id serves both as the stable id and for the sameness check.
 */
package app.wallet.transactions

import com.xwray.groupie.Item
import android.view.View
import app.mvi.Screen
import app.mvi.ScreenItem
import app.ui.binding5.FrameContainerBinding
import io.reactivex.internal.disposables.DisposableContainer
import walletui.LayoutResources

public class TransactionsItem(
  private val itemId: Long,
  viewModel: WalletActivityStore,
  scope: DisposableContainer,
) : ScreenItem<FrameContainerBinding, TransactionsState, TransactionsIntent, TransactionsEffect>(viewModel,
    scope) {
  /**
   * Returns the constructor id unchanged, so items built with equal ids report the same stable id.
   */
  public override fun stableId(): Long = itemId

  public override fun getLayout(): Int = LayoutResources.transactionsItem

  public override fun createBinding(view: View): FrameContainerBinding = FrameContainerBinding.bind(view)

  public override fun createScreen(binding: FrameContainerBinding, itemDisposer: DisposableContainer): Screen<TransactionsState, TransactionsIntent, TransactionsEffect> = TransactionsViewHolder(binding)

  public companion object Companion

  /**
   * Returns true only for another TransactionsItem with the same itemId.
   */
  public override fun isSameAs(other: Item<*>): Boolean = other is TransactionsItem && other.itemId == itemId
}
