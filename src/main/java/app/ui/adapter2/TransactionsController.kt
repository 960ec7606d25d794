/*
 * Fragment that hosts the wallet transactions screen. When its context becomes available it
 * injects itself. When its view is created, it attaches a view component through the injected
 * factory and binds the view model to it, and both are tied to the fragment's disposables. It also
 * acts as the BackPressHandler by popping itself from the router, and its module supplies the id
 * read from the route arguments.
 */
package app.ui.adapter2

import android.content.Context
import android.os.Bundle
import android.view.View
import app.base.BaseBindingFragment
import injection.inject
import app.layout.LayoutResources
import app.ui.binding5.ListWithSummaryBinding
import app.wallet3.WalletTransactionsRoute
import dagger.android.AndroidInjector
import io.reactivex.rxkotlin.plusAssign

class TransactionsController(bundle : Bundle) : BaseBindingFragment<ListWithSummaryBinding>(bundle),
    BackPressHandler {

    override val layoutId: Int = LayoutResources.transactionsLayout

    /**
     * Read again on each access from the route arguments' wallet id.
     */
    private val tripId: Long
        get() {
            return WalletTransactionsRoute.run { args.getWalletId() }
        }

    interface TransactionsComponent : AndroidInjector<TransactionsController> {

        abstract class TransactionsComponentBuilder :
            AndroidInjector.Factory<TransactionsController> {

        }
    }

    abstract class TransactionsModule {

        companion object {

            fun bindController(controller: TransactionsController): BackPressHandler {
                return controller
            }

            fun bindTripId(controller: TransactionsController): Long {
                return controller.tripId
            }
        }
    }

    lateinit var viewComponentFactory: TransactionComponent.TransactionComponentFactory

    lateinit var viewModel: TransactionsViewModel

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)
        val viewComponent = viewComponentFactory.attach(view, getDisposables())

        getDisposables().plusAssign(viewModel.bind(viewComponent))
    }

    override fun createBinding(view: View): ListWithSummaryBinding {
        return ListWithSummaryBinding.bind(view)
    }

    override fun onBackPressed() {
        router.popController(this)
    }

    override fun onContextAvailable(context: Context) {
        // Injection runs only while the factory is still uninitialized, so a repeated context
        // callback does not inject twice.
        if (!this::viewComponentFactory.isInitialized) {
            inject(this)
        }
    }
}
