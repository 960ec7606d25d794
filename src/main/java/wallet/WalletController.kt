/*
 * Shows the wallet screen: a toolbar with a title and back navigation, plus a child router whose
 * root is a WalletItemsController. The child reports ticket taps through targetController, which
 * leads to onOrderSelected. There the tap is tracked, and an OrderDetailsController is pushed with
 * fade transitions on the navigation host.
 */
package wallet

import android.content.Context
import android.view.View
import app.base.BaseBindingFragment
import app.listing.OrderSelectionListener
import app.orderdetails.OrderDetailsController
import app.resources.ResourceIds
import app.tracking.Tracker
import app.ui.binding5.ContainerBinding
import app.ui.setToolbarTitleRes
import app.ui.setUpNavigation
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import dagger.android.AndroidInjector
import injection.inject
import dk.velrilia.projects.dart.R
import javax.inject.Inject
import navigation.NavigationHost

class WalletController : BaseBindingFragment<ContainerBinding>(), OrderSelectionListener {
    @Inject lateinit var analyticsTracker: Tracker
    @Inject lateinit var navigation: NavigationHost

    override val layoutId: Int = R.layout.container

    override fun onContextAvailable(context: Context) {
        // Injection runs only while navigation is unset, so repeated context callbacks don't
        // inject again.
        if (!::navigation.isInitialized) {
            inject(this)
        }
    }

    override fun createBinding(view: View): ContainerBinding {
        val binding = ContainerBinding.bind(view)
        binding.toolbar.apply {
            setToolbarTitleRes(ResourceIds.wallet_title)
            setUpNavigation { onBackClicked(it) }
        }

        // Pointing targetController at this screen is what lets the child's ticket taps reach
        // onOrderSelected, because the child casts it to OrderSelectionListener.
        WalletItemsController().apply {
            targetController = this@WalletController
        }.let {
            // The child router lives in the binding's controllerContainer, so the item list
            // appears inside this screen rather than replacing it.
            getChildRouter(binding.controllerContainer)
                .setRoot(RouterTransaction.with(it))
        }

        return binding
    }

    private fun onBackClicked(view: View?) {
        // Pops this controller from its router, which leaves the wallet screen.
        router.popController(this)
    }

    override fun onOrderSelected(orderId: Long) {
        analyticsTracker.trackEvent("WalletViewExpiredTicket")
        
        // If navController is null, nothing is pushed, but the tracking event above has already
        // been sent.
        navigation.navController?.pushController(
            RouterTransaction.with(OrderDetailsController(orderId)).popChangeHandler(FadeChangeHandler()).pushChangeHandler(FadeChangeHandler())
        )
    }

    @dagger.Subcomponent interface WalletControllerComponent : AndroidInjector<WalletController> {
        @dagger.Subcomponent.Factory abstract class ComponentBuilder : AndroidInjector.Factory<WalletController>
    }
}
