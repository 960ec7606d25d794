/*
 * Hosts the add-to-cart screen. Once injected, it binds its view model to an AddToCartRenderer
 * built on the inflated view and keeps that subscription in its disposables. The renderer's close
 * callback pops this controller from the router.
 */
package cart.event

import android.content.Context
import android.os.Bundle
import android.view.View
import app.base.BaseBindingFragment
import app.tracking.Tracker
import cart.R
import dagger.android.AndroidInjector
import databinding.AddToCartBinding
import injection.FragmentInjector
import io.reactivex.rxkotlin.plusAssign

/**
 * Add-to-cart screen. viewModel and analyticsTracker are set by injection in onContextAvailable.
 */
internal class AddToCartController(args: Bundle) :
    BaseBindingFragment<AddToCartBinding>(args) {

    lateinit var viewModel: AddToCartViewModel

    lateinit var analyticsTracker: Tracker

    interface Injector : AndroidInjector<AddToCartController> {
        abstract class Builder : AndroidInjector.Factory<AddToCartController>
    }

    override val layoutId: Int = R.layout.add_to_cart

    override fun createBinding(view: View) = AddToCartBinding.bind(view)

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)

        // Copying the property into a local lets requireNotNull smart-cast it, so the renderer
        // gets a non-null binding.
        val binding = binding
        requireNotNull(binding)

        getDisposables() += viewModel
            .bind(
                AddToCartRenderer(
                    binding = binding,
                    disposableScope = getDisposables(),
                    analyticsTracker = analyticsTracker,
                ) { router.popController(this) }
            )
    }

    override fun onContextAvailable(context: Context) {
        // Injection runs only when no view model is set yet, so repeated context callbacks keep
        // the same view model and tracker.
        if (!this::viewModel.isInitialized) FragmentInjector.inject(this)
    }

    override fun onDestroyView(view: View) {
        // Guarded because viewModel is lateinit, and reading it before injection would throw.
        if (::viewModel.isInitialized) {
            viewModel.clear()
        }

        super.onDestroyView(view)
    }

    companion object

    object EventIdModule {
        /**
         * Bundle.getLong yields 0 when the key is absent.
         */
        fun provideEventId(controller: AddToCartController): Long =
            controller.args.getLong("catalog_event_id")
    }
}
