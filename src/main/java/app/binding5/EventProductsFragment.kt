package app.binding5

import android.content.Context
import android.os.Bundle
import android.view.View
import app.base.BaseBindingFragment
import app.catalog.R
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

    override fun onAttach(context: Context) {
        // Injects only on the first attach; a later attach keeps the same viewModel.
        if (!::viewModel.isInitialized) {
            inject(this)
        }
    }

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)

        // Throws if the "event_name" argument is missing or binding is still null. The returned
        // disposable joins disposables.
        disposables += viewModel.bind(CartPresenter(requireNotNull(binding), disposables, analyticsTracker, requireNotNull(args.getString("event_name"))) { router.N(this) } )
    }

    override fun onDestroyView() {
        // Skipped when injection never ran, since reading an unset lateinit would throw.
        if (::viewModel.isInitialized) {
            viewModel.onCleared()
        }
        super.onDestroyView()
    }

    override fun getLayoutId() = R.layout.event_products

    override fun createBinding(view: View): EventProductsBinding = EventProductsBinding.bind(view)

    companion object

    object EventIdModule {
        /**
         * getLong returns 0 when "event_id" is absent.
         */
        fun provideEventId(controller: EventProductsFragment): Long = controller.args.getLong("event_id")
    }
}
