/*
 * Hosts a three-page wallet pager, keeps the selected page across saved state, and sends ticket,
 * order, retry and navigation requests to other screens. The lateinit dependencies are filled by
 * FragmentInjector when a context first becomes available, and must be set before onViewCreated or
 * onAttach read them. onViewCreated wires the pager and binds the view model to a presenter,
 * holding the subscription in the shared disposables. Pushes go through the navigation host's
 * controller, and the named destinations go through the controller found from the view.
 */
package app.wallet2

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import app.base.BaseBindingFragment
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.bluelinelabs.conductor.changehandler.VerticalChangeHandler
import injection.FragmentInjector
import app.listing.OrderSelectionListener
import app.listing.PassActionListener
import app.listing.RetryListener
import app.orderdetails.OrderDetailsController
import accordion.AccordionFragment
import app.tickets.select.TicketPagerController
import app.tracking.Tracker
import app.ui.binding5.DetailScreenBinding
import app.wallet3.DorvoRioRoute.Companion.setLegacyEnabled
import com.bluelinelabs.conductor.RouterTransaction
import com.velrilia.mobility.app.topup.nav.TopUpNavDirections
import dagger.Module
import dagger.Provides
import dagger.Subcomponent
import dagger.android.AndroidInjector
import navigation.NavigationHost
import navigation2.SimpleNavOptions
import navigation2.findController

class WalletController : BaseBindingFragment<DetailScreenBinding>(), PassActionListener, OrderSelectionListener, RetryListener, WalletNavigator {

    lateinit var viewModel: WalletViewModel
    lateinit var analyticsTracker: Tracker
    lateinit var navigation: NavigationHost
    lateinit var viewComponentFactory: WalletViewComponent.Builder
    /**
     * Selected pager index. The page listener updates it, and it is saved and restored under
     * KEY_CURRENT_PAGE; it starts at 0, so a fresh screen opens on the first page.
     */
    private var currentPage: Int = 0
    override val layoutId: Int = R.layout.detail_screen

    init {
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)
        val binding = requireNotNull(binding)
        // Keeps currentPage in step with swipes so onSaveInstanceState stores the tab last shown,
        // not the one first opened.
        binding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                currentPage = position
            }
        })
        // A new adapter is built on each view creation; setting currentItem afterwards reopens the
        // saved tab, e.g. a restored value of 2 opens the third page.
        binding.viewPager.adapter = WalletPagerAdapter(this, binding.root.context)
        binding.viewPager.currentItem = currentPage

        // The presenter and the view model subscription share one disposables container, so both
        // are released together.
        val dialogPresenter = viewComponentFactory.attach(view, getDisposables())
        getDisposables().add(viewModel.bind(dialogPresenter))
    }

    override fun createBinding(view: View): DetailScreenBinding {
        return DetailScreenBinding.bind(view)
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // The !! throws if this runs while no activity is attached.
        analyticsTracker.trackEventOnActivity(activity!!, "nav_wallet_current_passes")
    }

    override fun onTicketAction(ticketId: Long, ticketType: PassActionListener.PassType) {
        // Current and expired passes use different TicketPagerController constructors, a bare id
        // or a one-element id array, and each logs its own event.
        val pagerController = when (ticketType) {
            PassActionListener.PassType.CURRENT_PASS -> {
                analyticsTracker.trackEvent("WalletViewCurrentTicket")
                TicketPagerController(ticketId)
            }
            PassActionListener.PassType.EXPIRED_PASS -> {
                analyticsTracker.trackEvent("WalletViewExpiredTicket")
                TicketPagerController(longArrayOf(ticketId))
            }
        }

        // If the host has no nav controller, nothing is pushed and nothing is logged as failing.
        navigation.navController?.pushController(RouterTransaction.with(pagerController).pushChangeHandler(FadeChangeHandler()).popChangeHandler(FadeChangeHandler()))
    }

    override fun onRetry() {
        viewModel.send(WalletUiEvent.FlowStep.Start)
    }

    override fun onContextAvailable(context: Context) {
        // Injects only once; a later context callback keeps the existing dependencies.
        if (!this::viewModel.isInitialized) {
            FragmentInjector.inject(this)
        }
    }

    override fun onContextUnavailable() {
        // The guard avoids touching an uninjected lateinit field, which would throw.
        if (this::viewModel.isInitialized) {
            viewModel.clear()
        }
    }

    override fun onDestroyView(view: View) {
        // The adapter is kept during configuration changes and when no activity is attached; it is
        // dropped only when the view is destroyed otherwise.
        if (activity != null && !activity!!.isChangingConfigurations) {
            binding!!.viewPager.adapter = null
        }
        super.onDestroyView(view)
    }

    override fun onOrderSelected(orderId: Long) {
        analyticsTracker.trackEvent("WalletViewExpiredTicket")
        navigation.navController?.pushController(RouterTransaction.with(OrderDetailsController(orderId)).pushChangeHandler(FadeChangeHandler()).popChangeHandler(FadeChangeHandler()))
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // getInt returns 0 when the key is absent, so the first page is shown.
        currentPage = savedInstanceState.getInt(KEY_CURRENT_PAGE)
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(KEY_CURRENT_PAGE, currentPage)
        super.onSaveInstanceState(outState)
    }

    @Module
    abstract class WalletControllerModule {
        companion object {

            /**
             * Binds this controller as the WalletNavigator for injected dependents.
             */
            @Provides
            fun provideNavigator(controller: WalletController): WalletNavigator {
                return controller
            }
        }
    }

    override fun openPaymentOptions() {
        // When no controller is found, the request is silently ignored.
        val findController = viewOrThrow.findController()
        if (findController != null) {
            findController.navigateToDestination("payment_options", simpleNavOptions = SimpleNavOptions(HorizontalChangeHandler(), HorizontalChangeHandler()))
        }

    }

    override fun openDorvoRio(){
        val bundle = Bundle()
        // The bundle prepared by setLegacyEnabled goes with a route whose query holds a
        // {legacyEnabled} placeholder.
        bundle.setLegacyEnabled()
        val findController = viewOrThrow.findController()
        if (findController != null) {
            findController.navigateToDestination("wallet/dorvorio/list?legacyEnabled={legacyEnabled}", bundle, SimpleNavOptions(HorizontalChangeHandler(), HorizontalChangeHandler()))
        }
    }

    override fun openTopUp() {
        val mBundle = Bundle()
        // Writes the CREDIT_ACCOUNTS destination into the bundle before navigating to topup.
        TopUpNavDirections.toBundle(TopUpNavDirections.TopUpDestination.CREDIT_ACCOUNTS, mBundle)
        val findController = viewOrThrow.findController()
        if (findController != null) {
            findController.navigateToDestination("topup", mBundle, SimpleNavOptions(HorizontalChangeHandler(), HorizontalChangeHandler()))
        }
    }

    override fun openPurchaseTicket() {
        // Uses vertical transitions, while the named destinations use horizontal ones.
        navigation.navController?.pushController(RouterTransaction.with(AccordionFragment()).pushChangeHandler(VerticalChangeHandler()).popChangeHandler(VerticalChangeHandler()))
    }

    @Subcomponent
    interface Builder : AndroidInjector<WalletController> {
        @Subcomponent.Factory
        abstract class BaseBuilder : AndroidInjector.Factory<WalletController>
    }

    companion object {
        private const val KEY_CURRENT_PAGE = "key.current_page"
    }

}
