/*
 * Conductor controller that hosts the payment menu screen and serves as its PaymentNavigation.
 * When a context becomes available it injects itself once. When the view is created it attaches
 * the injected view component, and PaymentMenuPresenter then calls back into openUrl and
 * navigateBack. Opening "payment_options" registers this controller as the result destination
 * under REQUEST_CODE, and a result bundle carrying that code closes the menu. Backing out pops the
 * fragment navigation controller when one is found, otherwise the Conductor router.
 */
package app.mapper.paymentmethod

import android.content.Context
import android.os.Bundle
import android.view.View
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import app.base.BaseViewController
import app.conductor.nav.findNavControllerForFragment
import injection.inject
import dagger.android.AndroidInjector
import javax.inject.Inject
import navigation2.ControllerNavigator.ControllerResultListener
import navigation2.ControllerNavigator.ResultDestination
import navigation2.SimpleNavOptions
import navigation2.findController
import paymentmenu.LayoutResources

internal class PaymentMenuController :
        BaseViewController(null),
        PaymentNavigation,
        ControllerResultListener {

    /**
     * Set by inject(this) in onContextAvailable; it must be initialized before onViewCreated,
     * which dereferences it.
     */
    @Inject
    lateinit var viewComponentFactory: PaymentMenuViewComponent.ViewComponentFactory

    override val layoutId: Int = LayoutResources.paymentMenuLayout

    /**
     * A bundle without "key.requestCode" reads as 0 and matches nothing, so it is only logged. A
     * value of 1 (REQUEST_CODE) triggers navigateBack.
     */
    override fun onResultBundle(bundle: Bundle) {
        getDefaultPresenter().debug { "data received: $bundle" }
        when (bundle.getInt("key.requestCode")) {
            REQUEST_CODE -> navigateBack()
        }
    }

    override fun onContextAvailable(context: Context) {
        // The isInitialized check skips injection when the field is already set, so repeated
        // context callbacks do not inject twice.
        if (!::viewComponentFactory.isInitialized) {
            inject(this)
        }
    }

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)
        // Passing the controller's disposables ties subscriptions created by the attached
        // component to this controller's disposal.
        viewComponentFactory.attach(view, getDisposables())
    }

    /**
     * Both branches use horizontal change handlers for push and pop. Only the exact string
     * "payment_options" registers a result destination, so only that screen's result can come back
     * to onResultBundle.
     */
    override fun openUrl(navigationUrl: String) {
        if (navigationUrl == "payment_options") {
            // view!! throws if the view is not attached. If no navigation controller is found for
            // the view, the safe call skips navigation silently.
            view!!.findController()?.navigateToDestination(
                    destination = navigationUrl,
                    simpleNavOptions = SimpleNavOptions(HorizontalChangeHandler(), HorizontalChangeHandler()),
                    resultDestination = ResultDestination(this, REQUEST_CODE, null)
            )
        } else {
            view!!.findController()?.navigateToDestination(
                    destination = navigationUrl,
                    simpleNavOptions = SimpleNavOptions(HorizontalChangeHandler(), HorizontalChangeHandler())
            )
        }
    }

    /**
     * Fragment navigation takes priority; the router pop of this controller is the fallback when
     * no nav controller is reachable.
     */
    override fun navigateBack() {
        val navController = findNavControllerForFragment()
        if (navController != null) {
            navController.popBackStack()
        } else {
            router.popController(this)
        }
    }

    /**
     * Dagger subcomponent that performs member injection of PaymentMenuController through
     * AndroidInjector.
     */
    @dagger.Subcomponent
    interface ControllerComponentBuilder : AndroidInjector<PaymentMenuController> {

        @dagger.Subcomponent.Factory
        abstract class ComponentBuilderBase : AndroidInjector.Factory<PaymentMenuController>
    }

    /**
     * Installs the subcomponent and exposes the controller being injected as PaymentNavigation to
     * objects built inside it.
     */
    @dagger.Module(subcomponents = [ ControllerComponentBuilder::class ])
    class NavigationProvider {

        @dagger.Provides
        fun asNavigation(controller: PaymentMenuController): PaymentNavigation = controller

    }

    companion object {
        /**
         * Shared by openUrl, which sends it with the result destination, and onResultBundle, which
         * compares against it.
         */
        const val REQUEST_CODE = 1
    }
}
