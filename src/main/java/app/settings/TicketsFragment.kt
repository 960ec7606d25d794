/*
 * Shows the ticket list in a refresh-list layout by binding an injected TicketsViewModel to a
 * ListView2 built from the view binding. Injection runs when a context becomes available, and only
 * if the view model is not yet set. onViewCreated then binds the view model and adds the returned
 * disposable to the fragment's disposables. onDestroyView clears the view model only if injection
 * happened. Item clicks and retries go to the target controller when it implements
 * PassActionListener or RetryListener.
 */
package app.settings

import android.content.Context
import android.os.Bundle
import android.view.View
import app.base.BaseBindingFragment
import app.ui.binding5.RefreshListBinding
import dagger.android.AndroidInjector
import injection.FragmentInjector
import io.reactivex.rxkotlin.plusAssign
import javax.inject.Inject
import layout.LayoutResources
import app.listing.ListView2
import app.listing.PassActionListener
import app.listing.PassLabelProvider
import app.listing.RetryListener
import navigation.NavigationHost
import app.resources.ResourceIds
import app.tracking.Tracker
import app.wallet.items.WalletListItem

class TicketsFragment : BaseBindingFragment<RefreshListBinding>(), PassLabelProvider {

  interface Component : AndroidInjector<TicketsFragment> {

    abstract class ComponentBuilder : AndroidInjector.Factory<TicketsFragment>
  }

  @Inject lateinit var router: Tracker

  @Inject lateinit var viewModelFactory: NavigationHost

  @Inject lateinit var viewModel: TicketsViewModel

  override val layoutId = LayoutResources.refreshList

  override fun onViewCreated(view: View, savedViewState: Bundle?) {
    super.onViewCreated(view, savedViewState)

    val binding = requireNotNull(binding)
    // The listener is null unless the target controller implements PassActionListener. The
    // controller is checked again at click time, so a click does nothing if it no longer
    // implements the interface. Each click sends the item's wallet item type id with CURRENT_PASS.
    val listener: ((WalletListItem) -> Unit)? =
        if (targetController is PassActionListener) {
          { item: WalletListItem ->
            (targetController as? PassActionListener)?.let {
              val action = item.walletItemType.id
              it.onTicketAction(
                  action,
                  PassActionListener.PassType.CURRENT_PASS
              )
            }
          }
        } else {
          null
        }
    // Calls onRetry when the target controller is a RetryListener and otherwise does nothing; the
    // elvis operator keeps the lambda's result typed as Unit.
    val backWasPressed = { (targetController as? RetryListener)?.onRetry() ?: Unit }
    getDisposables() += viewModel.bind(
        ListView2(
            binding, listener, backWasPressed,
            view.context.getText(ResourceIds.emptyListText)
        )
    )
  }

  override fun createBinding(view: View) = RefreshListBinding.bind(view)

  override fun getLabel(context: Context) = context.getString(ResourceIds.ticketsLabel)

  override fun onContextAvailable(context: Context) {
    // Skips injection when the context becomes available again after the view model was already
    // injected.
    if (!::viewModel.isInitialized) {
      FragmentInjector.inject(this)
    }
  }

  override fun onDestroyView(view: View) {
    // Reading an uninitialized lateinit would throw, so clear runs only if injection happened.
    if (::viewModel.isInitialized) {
      viewModel.clear()
    }
    super.onDestroyView(view)
  }
}
