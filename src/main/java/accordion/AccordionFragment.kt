/*
 * Hosts the accordion catalog screen. Dependencies are injected once a context is available. On
 * each view creation the fragment builds an AccordionPresenter over the view binding, binds it to
 * the shared AccordionViewModel and keeps the returned subscription in its disposables. The
 * presenter reports effects back through this fragment as a MessageSink, which shows toasts or
 * opens the cart. An optional starting catalog id travels in the argument bundle under INITIAL_ID,
 * and AccordionViewModelFactory reads it back when building the view model.
 */
package accordion

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Toast
import app.base.BaseBindingFragment
import app.checkout2.Cart
import app.checkout2.CartArgs
import app.tracking.Tracker
import cart.toolbar.CartMenuItemToolbarBinder
import catalog2.CatalogRepository2
import com.bluelinelabs.conductor.changehandler.VerticalChangeHandler
import com.velrilia.app.base.ui.widget.ErrorView
import dagger.android.AndroidInjector
import itembinding.AccordionBinding
import injection.FragmentInjector
import io.reactivex.rxkotlin.addTo
import navigation2.SimpleNavOptions
import navigation2.findController
import provider.ProviderRepository
import catalog.R as CatalogR
import resources.R as ResourcesR

class AccordionFragment(args: Bundle) : BaseBindingFragment<AccordionBinding>(args), MessageSink {

    override val layoutId: Int = CatalogR.layout.controller_accordion

    /**
     * Set by FragmentInjector.inject in onContextAvailable, and its isInitialized state also
     * serves as the marker that injection already happened.
     */
    lateinit var viewModel: AccordionViewModel
    lateinit var analyticsTracker: Tracker
    lateinit var errorModelFactory: ErrorView.ErrorModel.ErrorModelFactory
    lateinit var toolbarBinder: CartMenuItemToolbarBinder

    companion object {
        const val INITIAL_ID = "catalog_node_id"
    }

    interface FragmentComponent : AndroidInjector<AccordionFragment> {

        abstract class FragmentComponentBuilder : AndroidInjector.Factory<AccordionFragment>
    }

    /**
     * Puts the id into the bundle only when it is non-null, so a missing id leaves INITIAL_ID
     * absent and the factory then reads null.
     */
    constructor(catalogItemId: Long? = null) : this(
        Bundle()
            .apply {
                catalogItemId
                    ?.apply {
                        putLong(INITIAL_ID, this)
                    }
            }
    )

    override fun createBinding(view: View) = AccordionBinding.bind(view)

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)

        // requireNotNull throws if the binding is not yet available, and the disposable returned
        // by bind is added to the fragment's disposables so it is released with them.
        requireNotNull(binding).also {
            AccordionPresenter(
                it,
                errorModelFactory,
                analyticsTracker,
                this,
                getDisposables(),
            )
                .let {
                    viewModel.bind(it)
                }.addTo(getDisposables())
        }

        toolbarBinder.bindToolbar(requireNotNull(binding).toolbar)
            .addTo(getDisposables())
    }

    override fun onContextAvailable(context: Context) {
        // Keeps injection from running twice when the context becomes available again, with
        // viewModel standing in for all injected fields.
        if (!this::viewModel.isInitialized) {
            FragmentInjector.inject(this)
        }
    }

    override fun onDestroyView(view: View) {
        if (this::viewModel.isInitialized) {
            // Skipped when injection never ran, because reading an uninitialized lateinit property
            // throws.
            viewModel.clear()
        }
        super.onDestroyView(view)
    }

    override fun clearMessages() {
        // Called by the presenter for the Idle effect: it logs an event and, if the view and its
        // controller are still present, opens the cart with vertical transitions in both
        // directions.
        analyticsTracker.trackEvent("BuyAddProductToCart")
        binding?.root?.findController()
            ?.navigateWithDirections(
                CartArgs(),
                SimpleNavOptions(VerticalChangeHandler(), VerticalChangeHandler())
            )
    }

    override fun showErrorMessage(message: String) {
        binding?.root?.context?.apply {
            // Shows a fixed error string resource as a long toast, and does nothing once the
            // binding or its context is gone.
            Toast.makeText(this, ResourcesR.string.error_message_unknown, Toast.LENGTH_LONG).show()
        }
    }

    override fun showInfoMessage(message: String) {
        binding?.root?.context?.apply {
            Toast.makeText(this, ResourcesR.string.mobility_product_details_addon_info, Toast.LENGTH_LONG).show()
        }
    }

    object AccordionViewModelFactory {

        fun create(
            accordionCatalogService: CatalogRepository2,
            cart: Cart,
            controller: AccordionFragment,
            garviVioService: ProviderRepository,
        ): AccordionViewModel {

            return with(controller) {
                // as? yields null when the key is missing or holds another type, and the view
                // model then receives a null id.
                args[AccordionFragment.INITIAL_ID] as? Long
            }.let { catalogItemId ->
                AccordionViewModel(
                    accordionCatalogService,
                    cart,
                    catalogItemId,
                    garviVioService,
                )
            }
        }
    }
}
