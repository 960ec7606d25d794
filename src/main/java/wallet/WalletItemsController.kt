/*
 * Shows the paged wallet order list inside WalletController. After the view is created, it wraps
 * the binding in an ItemListView with a message text and two callbacks. It then binds the injected
 * WalletViewModel to that view and keeps the subscription in the fragment's disposables. Ticket
 * taps and button presses go to targetController only if it implements OrderSelectionListener or
 * RetryListener respectively; otherwise they are dropped.
 */
package wallet

import android.content.Context
import android.os.Bundle
import android.view.View
import app.base.BaseBindingFragment
import app.listing.ItemListView
import app.listing.OrderSelectionListener
import app.listing.PassLabelProvider
import app.listing.RetryListener
import app.resources.ResourceIds
import app.tracking.Tracker
import app.ui.binding5.RefreshListBinding
import app.wallet.items.WalletItemModel
import dagger.android.AndroidInjector
import io.reactivex.rxkotlin.plusAssign
import injection.FragmentInjector
import javax.inject.Inject
import navigation.NavigationHost

class WalletItemsController : BaseBindingFragment<RefreshListBinding>(), PassLabelProvider {
   @Inject lateinit var analyticsTracker: Tracker
   @Inject lateinit var navigation: NavigationHost
   @Inject lateinit var viewModel: WalletViewModel

   override val layoutId: Int = R.layout.refresh_list

   override fun createBinding(view: View): RefreshListBinding = RefreshListBinding.bind(view)

   override fun onContextAvailable(context: Context) {
      // Injection is skipped once viewModel is set, so later context callbacks don't inject twice.
      if (!::viewModel.isInitialized) {
         FragmentInjector.inject(this)
      }
   }

   override fun getLabel(context: Context): String = context.getString(ResourceIds.wallet_pass_label)

   override fun onViewCreated(view: View, savedViewState: Bundle?) {
      super.onViewCreated(view, savedViewState)

      // The binding must already exist after super.onViewCreated; requireNotNull throws if it
      // doesn't.
      val listBinding = requireNotNull(binding)
      view.context.getText(ResourceIds.wallet_list_message).let {
          // The first lambda receives the tapped WalletItemModel and the second handles the list's
          // button; both end up at targetController.
          ItemListView(listBinding, { onTicketClicked(it) }, { onButtonClicked() }, it).let {
              getDisposables() += viewModel.bind(it)
          }
      }
   }

   private fun onTicketClicked(
       walletItemModel: WalletItemModel
   ) {
      (targetController as? OrderSelectionListener)?.onOrderSelected(
          walletItemModel.id
      )
   }

   private fun onButtonClicked() {
      (targetController as? RetryListener)?.onRetry()
   }
   override fun onDestroyView(view: View) {
      // The guard avoids touching an uninjected viewModel if the view is destroyed before
      // injection. The view model is cleared before super runs its own teardown.
      if (::viewModel.isInitialized) {
         viewModel.clear()
      }

      super.onDestroyView(view)
   }

   companion object

   @dagger.Subcomponent
   interface WalletItemsControllerComponent : AndroidInjector<WalletItemsController> {
      @dagger.Subcomponent.Factory
      abstract class ComponentBuilder : AndroidInjector.Factory<WalletItemsController>
   }
}
