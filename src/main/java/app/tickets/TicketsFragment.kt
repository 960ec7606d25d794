/*
 * Shows tickets in a refreshable list by binding a TicketsViewModel to an ItemListView built on
 * the view binding. The view model is injected when a context first becomes available and is bound
 * in onViewCreated. The disposable from that binding goes into the fragment's disposables, and the
 * view model is cleared when the context goes away. Taps on expired passes and retry requests go
 * to the target controller when it implements the matching listener.
 */
package app.tickets

import android.content.Context
import android.os.Bundle
import android.view.View
import app.base.BaseBindingFragment
import app.listing.ItemListView
import app.listing.PassActionListener
import app.listing.PassLabelProvider
import app.listing.RetryListener
import app.resources.ResourceIds
import app.tracking.Tracker
import app.ui.binding5.RefreshListBinding
import app.wallet.items.WalletItemModel
import dagger.android.AndroidInjector
import injection.FragmentInjector
import io.reactivex.rxkotlin.plusAssign
import layout.LayoutResources
import navigation.NavigationHost

class TicketsFragment : BaseBindingFragment<RefreshListBinding>(), PassLabelProvider {

    override val layoutId: Int = LayoutResources.refreshList

    lateinit var viewModel: TicketsViewModel

    lateinit var analytics: Tracker

    lateinit var imageLoader: NavigationHost

    override fun createBinding(view: View): RefreshListBinding {
        return RefreshListBinding.bind(view)
    }

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)
        requireNotNull(binding).run {
            // The handler is null unless the target is a PassActionListener when the view is
            // created. The inner as? check runs again at tap time, so if the target has changed
            // since then, the tap is ignored.
            val onExpiredPassSelected: ((WalletItemModel) -> Unit)? = if (targetController is PassActionListener) {
                { image: WalletItemModel ->
                    (targetController as? PassActionListener)?.onTicketAction(image.id, PassActionListener.PassType.EXPIRED_PASS)
                }
            } else null

            val listProvider = ItemListView(
                    this,
                    onExpiredPassSelected,
                    { (targetController as? RetryListener)?.onRetry() },
                    view.context.getText(ResourceIds.ticketsListMessage)
            )

            getDisposables() += viewModel.bind(listProvider)
        }
    }

    override fun onContextAvailable(context: Context) {
        // Whether viewModel is set decides whether injection runs, so later context callbacks skip
        // it.
        if (!this::viewModel.isInitialized) {
            FragmentInjector.inject(this)
        }
    }

    override fun onContextUnavailable() {
        // This check avoids UninitializedPropertyAccessException when the context goes away before
        // injection ran.
        if (this::viewModel.isInitialized) {
            viewModel.clear()
        }

        super.onContextUnavailable()
    }

    override fun getLabel(context: Context): String {
        return context.getString(ResourceIds.ticketsLabel)
    }

    companion object

    @dagger.Subcomponent()
    interface Builder : AndroidInjector<TicketsFragment> {
        @dagger.Subcomponent.Factory
        abstract class BuilderBase : AndroidInjector.Factory<TicketsFragment>
    }
}
