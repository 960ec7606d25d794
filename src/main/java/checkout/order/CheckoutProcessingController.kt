/*
 * Defines a checkout step that only shows the processing stage and does not place orders itself.
 * It injects its presenter and tracker when its view is created and records a navigation event
 * each time it attaches. When asked to reset, it clears the presenter only if injection has
 * already happened.
 */
package checkout.order

import android.os.Bundle
import android.view.View
import injection.FragmentInjector as Injector
import app.mvp.SingleBinder
import app.mvp.ViewPresenter
import app.order.OrderData
import app.order.PlaceOrder
import app.tracking.Tracker
import dagger.android.AndroidInjector
import javax.inject.Inject

class CheckoutProcessingController : CheckoutBaseFragment {

    @Inject
    lateinit var viewModel: CheckoutOrderPresenter

    @Inject
    lateinit var analyticsTracker: Tracker

    constructor(orderData: OrderData, pin: String?) : super(orderData, pin)

    constructor() : super()

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        // Injection runs before super.onViewCreated so the injected fields are already set while
        // the base class handles the new view.
        Injector.inject(this)
        super.onViewCreated(view, savedViewState)
    }

    override fun resetUi() {
        // resetUi can run before onViewCreated has injected, and reading an uninitialized lateinit
        // property throws UninitializedPropertyAccessException, so the check comes first.
        if (::viewModel.isInitialized) {
            viewModel.onCleared()
        }
    }

    override fun placeOrder(orderId: Long, placeOrder: PlaceOrder) {
        // Any call fails at once with a RuntimeException.
        throw RuntimeException("method should not be called")
    }

    override fun getModel(): ViewPresenter<*, *> = viewModel

    override fun onAttach(view: View) {
        super.onAttach(view)
        // activity!! throws a NullPointerException if the controller has no host activity at this
        // point.
        analyticsTracker.trackEventOnActivity(activity!!, "nav_checkout_processing")
    }

    @dagger.Subcomponent
    interface Subcomponent : AndroidInjector<CheckoutProcessingController> {

        @dagger.Subcomponent.Factory
        abstract class Builder : AndroidInjector.Factory<CheckoutProcessingController>
    }
}
