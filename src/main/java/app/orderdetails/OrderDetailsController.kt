/*
 * Hosts the order details screen. On its first context it injects its dependencies, and on view
 * creation it builds an OrderDetailsViewImpl over the binding and binds it to ReceiptViewModel. It
 * also serves as that view's navigation target through the OrderDetailsView methods. The order id
 * travels in the args bundle under a fixed key that OrderRefReader reads back. To open a receipt
 * it tries a PDF viewer first; if none exists it shows a dialog whose request code sends the
 * dismissal to a store listing for a PDF reader. Subscriptions made on view creation are cleared
 * when the view is destroyed.
 */
package app.orderdetails

import android.content.ActivityNotFoundException
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.annotation.LayoutRes
import app.base.BaseBindingFragment
import app.result.ActivityResultProvider
import app.bundle.BundleBuilder
import app.controller.DialogController
import injection.FragmentInjector
import app.lifecycle.LayoutIds
import app.location.PermissionProvider
import app.resources.ResourceIds
import com.bluelinelabs.conductor.Controller
import app.tracking.Tracker
import app.ui.binding3.TicketDetailsBinding
import app.ui2.Intents
import app.ui6.LoadingFlowController
import com.bluelinelabs.conductor.RouterTransaction
import com.velrilia.app.base.ui.widget.ErrorView.ErrorModel.ErrorModelFactory
import dagger.Subcomponent
import dagger.android.AndroidInjector
import io.reactivex.disposables.CompositeDisposable
import java.io.File
import javax.inject.Inject
import navigation.NavigationHost

internal class OrderDetailsController(
    args: Bundle
) : BaseBindingFragment<TicketDetailsBinding>(args), DialogController.DialogCallbacks,
    OrderDetailsView {

    /**
     * These fields are filled by FragmentInjector.inject, so none of them may be touched before
     * onContextAvailable has run.
     */
    @Inject
    lateinit var navigation: NavigationHost
    @Inject
    lateinit var viewModel: ReceiptViewModel
    @Inject
    lateinit var errorModelFactory: ErrorModelFactory
    @Inject
    lateinit var analyticsTracker: Tracker
    @Inject
    lateinit var intentHelper: PermissionProvider
    @Inject
    lateinit var bundleFactory: ActivityResultProvider

    private val disposables = CompositeDisposable()
    private val viewDisposables = CompositeDisposable()
    /**
     * Set by onAttached when a dialog attaches to this controller, and dismissed through it in
     * onPositiveClicked.
     */
    private var pdfReaderDialog: DialogController? = null

    @get:LayoutRes
    override val layoutId: Int = LayoutIds.orderDetails

    /**
     * Stores orderId under the same key that OrderRefReader.readOrderRef reads.
     */
    constructor(orderId: Long) : this(BundleBuilder(Bundle())
        .putLong("bundle.order_ref", orderId)
        .build())

    override fun onContextAvailable(context: Context) {
        // The initialized check stops a later context attach from injecting a second time.
        if (!::viewModel.isInitialized) {
            FragmentInjector.inject(this)
        }
    }

    override fun onAttached(controller: Controller?) {
        pdfReaderDialog = controller as DialogController
    }

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)
        val binding = binding ?: throw IllegalArgumentException("Required value was null.")
        val view = OrderDetailsViewImpl(
            binding = binding,
            orderDetailsNavigation = this,
            errorModelFactory = errorModelFactory
        )
        // The returned subscription is kept in disposables, so onDestroyView can cut it when the
        // view goes away.
        disposables.add(viewModel.bind(view))
    }

    override fun createBinding(view: View): TicketDetailsBinding =
        TicketDetailsBinding.bind(view)

    override fun onAttach(view: View) {
        super.onAttach(view)
        analyticsTracker.trackEventOnActivity(getActivity()!!, "nav_order_details")
    }

    override fun onDestroyView(view: View) {
        viewDisposables.clear()
        disposables.clear()
        super.onDestroyView(view)
    }

    @Subcomponent
    interface Builder : AndroidInjector<OrderDetailsController> {
        @Subcomponent.Factory
        abstract class BuilderBase : AndroidInjector.Factory<OrderDetailsController>
    }

    object OrderRefReader {
        /**
         * Bundle.getLong gives 0 if the key was never stored.
         */
        fun readOrderRef(orderDetailsController: OrderDetailsController): Long =
            orderDetailsController.args.getLong("bundle.order_ref")
    }

    override fun showReceipt(receipt: File) {
        val pdfOpenIntent = Intents.createPdfViewIntent(getActivity()!!, receipt)
        try {
            startActivity(pdfOpenIntent)
        } catch (e: ActivityNotFoundException) {
            // Request code 510 is the value onDismissed matches. The dialog is shown only when the
            // navigation host has a nav controller; otherwise the missing viewer goes unreported.
            DialogController.FACTORY.createPositiveWithTarget(this, 510,
                ResourceIds.pdfReaderMissingTitle, ResourceIds.pdfReaderMissingMessage, ResourceIds.pdfReaderMissingAction, true)
                .apply { navigation.navController?.also { showDialog(it, RouterTransaction.with(this)) } }
        }
    }

    override fun setProgressVisible(show: Boolean) {
        LoadingFlowController.updateLoading(show, router)
    }

    override fun close() {
        router.popController(this)
    }

    override fun onDismissed(requestCode: Int) {
        when (requestCode) {
            // Only code 510, from the missing-reader dialog, leads anywhere, and other codes are
            // ignored. If no store app accepts the intent, a long toast is shown when an activity
            // is attached.
            510 -> {
                val adobeIntent = Intents.createMarketIntent("com.adobe.reader")
                try {
                    startActivity(adobeIntent)
                } catch (ex: ActivityNotFoundException) {
                    activity?.also { Toast.makeText(it, ResourceIds.marketUnavailable, Toast.LENGTH_LONG).show() }
                }
            }
        }
    }

    override fun onPositiveClicked(requestCode: Int) {
        // Throws if no dialog has attached through onAttached.
        pdfReaderDialog!!.dismiss()
    }

    override fun onContextUnavailable() {
        // Guarded because reading an uninjected lateinit viewModel would throw.
        if (::viewModel.isInitialized) {
            viewModel.clear()
        }
    }

    companion object
}
