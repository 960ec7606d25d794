/*
 * Shows an event's products. The fragment injects its dependencies when the context becomes
 * available. When the view is created, it binds the store to a CartPresenter, which gets the
 * binding, the shared disposables, the tracker, the event name and a callback that pops this
 * controller. The store is cleared on destroy, and EventIdModule reads the event id from the same
 * arguments.
 */
package app.binding5

import android.content.Context
import android.os.Bundle
import android.view.View
import app.base.BaseBindingFragment
import catalog.R
import app.checkout2.EventProductsBinding
import app.tracking.Tracker
import dagger.android.AndroidInjector
import injection.inject
import io.reactivex.rxkotlin.plusAssign
import javax.inject.Inject

class EventProductsFragment(private val args: Bundle) : BaseBindingFragment<EventProductsBinding>(args) {
    interface EventProductsComponent : AndroidInjector<EventProductsFragment> {

        abstract class Builder : AndroidInjector.Factory<EventProductsFragment>
    }

    @Inject
    lateinit var viewModel: EventCartStore

    @Inject
    lateinit var analyticsTracker: Tracker

    override fun onContextAvailable(context: Context) {
        // Injection runs only while viewModel is still unset, so a later context callback does not
        // inject again.
        if (!::viewModel.isInitialized) {
            inject(this)
        }
    }

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)

        // This throws if the binding or the "event_name" argument is missing. The returned
        // disposable joins the fragment's disposables.
        getDisposables() += viewModel.bind(CartPresenter(requireNotNull(binding), getDisposables(), analyticsTracker, requireNotNull(args.getString("event_name"))) { router.popController(this) } )
    }

    override fun onDestroy() {
        if (::viewModel.isInitialized) {
            viewModel.clear()
        }
        super.onDestroy()
    }

    override val layoutId = R.layout.event_products

    override fun createBinding(view: View): EventProductsBinding = EventProductsBinding.bind(view)

    companion object

    object EventIdModule {
        /**
         * Bundle.getLong returns 0 when "event_id" is absent.
         */
        fun provideEventId(controller: EventProductsFragment): Long = controller.args.getLong("event_id")
    }
}
