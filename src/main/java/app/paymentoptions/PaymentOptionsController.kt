/*
 * Hosts the payment options screen and carries out its navigation. On first context it injects its
 * fields, and in onViewCreated it attaches a presenter to the view and binds the view model to it,
 * putting both under the controller's disposables. A Dagger module exposes the controller itself
 * as the PaymentOptionsNavigation. A chosen option either navigates to a top-up destination with a
 * result request code (1 for top up, 2 for auto load) or pushes the cash payment controller.
 * Results with code 1 or 2 come back through onResultBundle, which closes this screen and forwards
 * a request code to the target controller.
 */
package app.paymentoptions

import android.content.Context
import android.os.Bundle
import android.view.View
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import app.base.BaseBindingFragment
import app.binding.feed.FeedListBinding
import app.conductor.nav.findNavControllerOrNull
import injection.FragmentInjector
import logging.LoggerFactory
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import app.tracking.Tracker
import app.wallet2.Funding
import cashpayment.CashPaymentController
import com.velrilia.mobility.app.topup.nav.TopUpNavDirections
import dagger.Provides
import dagger.Subcomponent
import dagger.android.AndroidInjector
import io.reactivex.rxkotlin.plusAssign
import javax.inject.Inject
import navigation.requireSimpleNavController
import navigation2.ControllerNavigator.ControllerResultListener
import navigation2.ControllerNavigator.ResultDestination
import navigation2.SimpleNavOptions
import navigation2.findController

public class PaymentOptionsController(containingScreen: Bundle? = null) :
    BaseBindingFragment<FeedListBinding>(containingScreen), ControllerResultListener, PaymentOptionsNavigation {

    /**
     * This field and the other injected fields are filled by FragmentInjector in
     * onContextAvailable, so they are only usable after a context has been attached.
     */
    @Inject
    internal lateinit var analyticsTracker: Tracker

    override val layoutId = res.ids.misc.MiscLayoutIds.paymentOptionsLayout

    @Inject
    internal lateinit var viewModel: WalletViewModel

    @Inject
    internal lateinit var viewComponentFactory: WalletAction.WalletActionHandler

    /**
     * The disposables passed to attach, and the binding returned by viewModel.bind, share one
     * container, so both are cleared together by whatever disposes getDisposables().
     */
    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)

        // Construct our presenter / reactor by passing our view to the viewComponent and invoking
        // a factory function on it
        val presenter = viewComponentFactory.attach(view, getDisposables())
        getDisposables() += viewModel.bind(presenter)
    }

    /**
     * Delegates explicitly to the ControllerResultListener implementation of this member, which
     * selects among the supertypes that provide it.
     */
    override fun onTargetController(controller: Controller) {
        super<ControllerResultListener>.onTargetController(controller)
    }

    /**
     * The check on viewModel stands in for "already injected". It keeps a second context
     * attachment from running injection again.
     */
    override fun onContextAvailable(context: Context) {
        // Inject ourself before we attach
        if (!::viewModel.isInitialized) {
            FragmentInjector.inject(this)
        }
    }

    /**
     * Options registered with ResultDestination(this, 1, …) or (this, 2, …) later reach
     * onResultBundle. The cash paths use router.pushController without a result destination, so
     * returning from them does not close this screen.
     */
    override fun onPaymentOptionSelected(paymentOption: WalletOption) {
        when (paymentOption) {
            is WalletOption.WithCashlessOption -> {
                analyticsTracker.trackEvent("WalletAddFundsUsingCard")
                // This line throws if the controller is not attached to an activity, because of
                // activity!!.
                activity!!.requireSimpleNavController().navigateToDestination(
                    destination = "topup",
                    args = Bundle().also {
                        TopUpNavDirections.toBundle(TopUpNavDirections.TopUpDestination.CREDIT_ACCOUNTS, it)
                    },
                    simpleNavOptions = SimpleNavOptions(
                        pushChangeHandler = HorizontalChangeHandler(),
                        popChangeHandler = HorizontalChangeHandler()),
                    resultDestination = ResultDestination(this, 1, null))
            }
            is WalletOption.WithCash -> {
                analyticsTracker.trackEvent("WalletAddFundsUsingCash")
                router.pushController(
                    RouterTransaction.with(CashPaymentController())
                        .pushChangeHandler(HorizontalChangeHandler())
                        .popChangeHandler(HorizontalChangeHandler())
                )
            }
            is WalletOption.WithFundingStrategy -> {
                when (val strategy = paymentOption.strategy) {
                    is Funding.AutoLoadFunding -> {
                        // A null config sends the user to the scan-and-go auto load top up under
                        // request code 1. A non-null config goes to the auto load destination
                        // under request code 2. If findController() returns null, no navigation
                        // happens.
                        if (strategy.config == null) {
                            // Show scan and go instead of auto load if there is no config
                            view!!.findController()?.navigateToDestination(
                                destination = "topup",
                                args = Bundle().also {
                                    TopUpNavDirections.toBundle(TopUpNavDirections.TopUpDestination.SCAN_AND_GO_AUTO_LOAD_TOP_UP, it)
                                },
                                simpleNavOptions = SimpleNavOptions(
                                    pushChangeHandler = HorizontalChangeHandler(),
                                    popChangeHandler = HorizontalChangeHandler()),
                                resultDestination = ResultDestination(this, 1, null))
                        } else {
                            // We can go straight to auto load (external navigation)
                            view!!.findController()?.navigateToDestination(
                                destination = "wallet/funding/autoload",
                                simpleNavOptions = SimpleNavOptions(
                                    pushChangeHandler = HorizontalChangeHandler(),
                                    popChangeHandler = HorizontalChangeHandler()),
                                resultDestination = ResultDestination(this, 2, null))
                        }
                    }
                    is Funding.ManualFunding -> {
                        // view!! throws when the view is gone, while the ?. on findController()
                        // quietly skips navigation.
                        view!!.findController()?.navigateToDestination(
                            destination = "topup",
                            args = Bundle().also {
                                TopUpNavDirections.toBundle(TopUpNavDirections.TopUpDestination.SCAN_AND_GO_MANUAL_TOP_UP, it)
                            },
                            simpleNavOptions = SimpleNavOptions(
                                pushChangeHandler = HorizontalChangeHandler(),
                                popChangeHandler = HorizontalChangeHandler()),
                            resultDestination = ResultDestination(this, 1, null))
                    }
                    is Funding.Cash -> {
                        router.pushController(
                            RouterTransaction.with(CashPaymentController())
                                .pushChangeHandler(HorizontalChangeHandler())
                                .popChangeHandler(HorizontalChangeHandler())
                        )
                    }
                }
            }
        }
    }

    override fun createBinding(view: View): FeedListBinding {
        return FeedListBinding.bind(view)
    }

    /**
     * Handles results from destinations opened with a ResultDestination. getInt returns 0 when the
     * key is absent, which matches neither code, so the call is then only logged. Example: a
     * bundle carrying requestCode 2 pops this screen and notifies the target.
     */
    override fun onResultBundle(bundle: Bundle) {
        PaymentOptionsLogHolder.logger.debug { describeBundle(bundle) }

        val requestCode = bundle.getInt("key.requestCode")

        // 1: top up, 2: auto load
        if (requestCode == 1 || requestCode == 2) {
            // The screen is popped first, and only then is the target notified.
            onDismiss()

            val logger = LoggerFactory.create {}
            val target = targetController
            // The target is used only if it implements ControllerResultListener; otherwise a
            // warning is logged and it counts as missing.
            val listener = target?.let {
                if (ControllerResultListener::class.java.isAssignableFrom(it.javaClass)) {
                    it as ControllerResultListener
                } else {
                    logger.warn(TargetNotListenerMessage(it))
                    null
                }
            }
            if (listener == null) {
                logger.debug(TargetNullMessage(this))
            }

            // The forwarded code is read from this controller's own args and not from the incoming
            // bundle. It is -1 when the args have no request code.
            listener?.onResultBundle(
                Bundle().apply {
                    putInt("key.requestCode", args.getInt("key.requestCode", -1))
                }
            )
        }
    }

    /**
     * Prefers the nav controller's back stack, and falls back to popping this controller from its
     * router when the view or nav controller is null.
     */
    override fun onDismiss() {
        view?.findNavControllerOrNull()?.let {
            it.popBackStack()
        } ?: run {
            router.popController(this)
        }
    }

    /**
     * Lets injected code receive this controller as its PaymentOptionsNavigation, such as the
     * presenter that takes one.
     */
    @dagger.Module
    internal abstract class Module {

        companion object {

            @Provides
            fun provideNavigation(controller: PaymentOptionsController): PaymentOptionsNavigation {
                return controller
            }
        }
    }

    @Subcomponent(
        modules = [
            Module::class
        ]
    )
    /**
     * Dagger subcomponent through which FragmentInjector injects a PaymentOptionsController
     * instance.
     */
    internal interface Injector : AndroidInjector<PaymentOptionsController> {

        @Subcomponent.Factory
        abstract class Builder : AndroidInjector.Factory<PaymentOptionsController>
    }

    companion object {

        fun describeBundle(bundle: Bundle) = "data received: $bundle"

        /**
         * A lazy log message: the string is built only when the logger calls invoke.
         */
        private class TargetNullMessage(private val controller: Controller?) : () -> Any {
            override fun invoke(): Any {
                return "$controller targetController was null"
            }
        }

        /**
         * A lazy warning message that names the target controller and the interface it lacks.
         */
        private class TargetNotListenerMessage(private val targetController: Controller?) : () -> Any {
            override fun invoke(): Any {
                return "$targetController does not implement interface of type=${ControllerResultListener::class.java}"
            }
        }
    }
}
