/*
 * Shows a list of ways to add payment and closes itself once one of them succeeds. It always shows
 * an add-card row, adds an add-funds row only when credits accounts are supported, and adds a
 * Google Pay row only when Google Pay is active. Each row pushes Unit into its own PublishRelay.
 * onViewCreated injects dependencies, builds the list and subscribes each relay to an action, and
 * onDestroyView cancels those subscriptions. The screen closes through navigateUp, or by popping
 * itself from the router, when a child flow reports success, when a result arrives with the
 * matching request code, or when the Google Pay selection completes.
 */
package dk.velrilia.projects.dart.legacy.feature.payment.options.presentation

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseBindingFragment
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import com.velrilia.mobility.app.topup.nav.TopUpNavDirections
import dagger.android.AndroidInjector
import app.ui.binding3.ListToolbarBinding
import app.ui3.DividerItemDecoration as DividerDecoration
import design.AppColors
import app.payment.features.PaymentFeatures
import app.res3.GooglePayConfiguration
import injection.inject
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import listadapter.AdapterItem
import listadapter.ItemAdapter
import listadapter.ModelController
import logging.Logger
import app.mvi.UiBinder.uiReaction
import app.mvi.applyUi
import navigation.NavigationHost
import navigation.requireSimpleNavController
import navigation2.ControllerNavigator
import navigation2.SimpleNavOptions
import offline.PaymentMethodsRepository
import app.paymentmethod.PaymentMethodController
import paymentoptions.PaymentOptionsItem
import com.jakewharton.rxrelay2.PublishRelay
import app.conductor.nav.findNavControllerForFragment
import app.resources.ResourceIds
import app.tracking.Tracker
import app.ui.setUpNavigation
import app.lifecycle.LayoutIds
import walletui.PaymentIcons

/**
 * Implements both listener interfaces so that child flows can report back through onResultBundle,
 * onSuccess and onCancel.
 */
class SetupPaymentOptionsController(args: Bundle? = null) :
    BaseBindingFragment<ListToolbarBinding>(args), ControllerNavigator.ControllerResultListener,
    PaymentMethodController.Listener {

    @Inject
    lateinit var navigation: NavigationHost

    @Inject
    lateinit var walletConfiguration: PaymentFeatures

    @Inject
    lateinit var googlePayConfiguration: GooglePayConfiguration

    @Inject
    lateinit var paymentMethodService: PaymentMethodsRepository

    @Inject
    lateinit var analyticsTracker: Tracker

    /**
     * These relays are hot, so a tap emitted before onViewCreated subscribes is dropped; they
     * outlive the view and are resubscribed each time a view is created.
     */
    private val addFundsClicks = PublishRelay.create<Unit>()
    private val addCardClicks = PublishRelay.create<Unit>()
    private val refreshTrigger = PublishRelay.create<Unit>()
    /**
     * Cleared rather than disposed in onDestroyView, because a disposed CompositeDisposable would
     * reject the adds made on the next onViewCreated.
     */
    private val disposables = CompositeDisposable()

    override val layoutId: Int = LayoutIds.controllerPaymentOptions

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)
        // Must run before walletConfiguration and googlePayConfiguration are read below, or the
        // lateinit fields throw.
        inject(this)

        with(requireNotNull(binding)) {
            toolbar.setTitle(ResourceIds.paymentOptionsTitle)
            // Prefers the navigation controller and falls back to popping this controller from the
            // Conductor router when none is found.
            toolbar.setUpNavigation {
                val navController = findNavControllerForFragment()
                if (navController != null) {
                    navController.navigateUp()
                } else {
                    router.popController(this@SetupPaymentOptionsController)
                }
            }

            val itemAdapter = ItemAdapter<AdapterItem>()
            // Rows appear in the order add funds, add card, Google Pay, so the list holds one to
            // three rows; for example, credits off and Google Pay on gives two rows.
            val modelController = ModelController()

            // If credits disabled, don't show "add funds" button
            if (walletConfiguration.creditsAccountSupported) {
                modelController.add(
                    PaymentOptionsItem(
                        ResourceIds.addFundsTitle,
                        ResourceIds.addFundsDescription,
                        addFundsClicks,
                        AppColors.addFundsIcon
                    )
                )
            }
            modelController.add(
                PaymentOptionsItem(
                    ResourceIds.addCardTitle,
                    ResourceIds.addCardDescription,
                    addCardClicks,
                    PaymentIcons.firstCardBrand,
                    PaymentIcons.secondCardBrand,
                    PaymentIcons.thirdCardBrand,
                    PaymentIcons.fourthCardBrand
                )
            )
            // If GooglePay enabled, add it as another option
            if (googlePayConfiguration.active) {
                // The Google Pay row emits into refreshTrigger, so a tap on it runs the selection
                // chain subscribed below.
                modelController.add(
                    PaymentOptionsItem(
                        ResourceIds.googlePayTitle,
                        ResourceIds.googlePayDescription,
                        refreshTrigger,
                        PaymentIcons.googlePay
                    )
                )
            }
            itemAdapter.attach(modelController)

            // Dividers are drawn only between adjacent children of the payment option item type.
            val itemDecoration = DividerDecoration.Builder()
                .setDivider(root.context, AppColors.listDivider)
                .setPosition(DividerDecoration.Position.BETWEEN_CHILDREN)
                .setChildTypes(LayoutIds.itemPaymentOption)
                .build()
            itemList.addItemDecoration(itemDecoration)

            itemList.layoutManager = LinearLayoutManager(view.context)
            itemList.adapter = itemAdapter
        }

        // Keeps each returned Disposable so that onDestroyView can stop the click handling.
        disposables.add(addFundsClicks applyUi addFundsAction())
        disposables.add(addCardClicks applyUi addCardAction())
        // flatMap runs one selection per Google Pay tap.
        disposables.add(refreshTrigger
            .flatMap {
                // The completion is turned into a single Unit. Errors are logged and replaced by
                // an empty stream, so a failed selection emits nothing, leaves the screen open and
                // keeps the outer stream subscribed for later taps.
                paymentMethodService
                    .selectPaymentMethod(-3L)
                    .subscribeOn(Schedulers.io())
                    .andThen(Observable.just(Unit))
                    .doOnError { error ->
                        Logger.logError(
                            error,
                            "PaymentOptionsController isGooglePayAvailable fav stream onError."
                        )
                    }
                    .onErrorResumeNext(Observable.empty<Unit>())
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    val navController = findNavControllerForFragment()
                    if (navController != null) {
                        navController.navigateUp()
                    } else {
                        router.popController(this)
                    }
                },
                { error ->
                    Logger.logError(
                        error,
                        "PaymentOptionsController isGooglePayAvailable fav stream onError."
                    )
                }
            ))
    }

    /**
     * Names the supertype explicitly and delegates to the
     * ControllerNavigator.ControllerResultListener implementation.
     */
    override fun onTargetController(target: Controller) {
        super<ControllerNavigator.ControllerResultListener>.onTargetController(target)
    }

    override fun createBinding(view: View): ListToolbarBinding =
        ListToolbarBinding.bind(view)

    override fun onDestroyView(view: View) {
        // Clears before super so that no subscription can navigate after the view is gone; nulling
        // the adapter drops the RecyclerView's reference to it.
        disposables.clear()
        binding?.itemList?.adapter = null
        super.onDestroyView(view)
    }

    override fun onResultBundle(bundle: Bundle) {
        // Only results tagged with this screen's request code close it; a bundle without the key
        // reads as 0 and is ignored.
        if (bundle.getInt("key.requestCode") == REQUEST_CODE_ADD_PAYMENT_METHOD) {
            onSuccess()
        }
    }

    /**
     * Reached both from PaymentMethodController.Listener and from onResultBundle, and leaves the
     * screen the same way as the toolbar's up button.
     */
    override fun onSuccess() {
        val navController = findNavControllerForFragment()
        if (navController != null) {
            navController.navigateUp()
        } else {
            router.popController(this)
        }
    }

    /**
     * A cancelled flow only logs a warning, and the screen stays open.
     */
    override fun onCancel() {
        Logger.warning("PaymentOptionsController onError() when adding new payment method.")
    }

    /**
     * Takes one of two routes, both registering this controller and the request code as the result
     * destination so that a returned result lands in onResultBundle. When cash deposit is
     * supported it goes to "payment_options"; otherwise it tracks an event and goes to "topup".
     * activity!! throws if the controller is detached.
     */
    fun addFundsAction() = uiReaction<Unit> {
        if (walletConfiguration.creditsAccountCashDepositSupported) {
            activity!!.requireSimpleNavController()
                .navigateToDestination(
                    "payment_options",
                    simpleNavOptions = SimpleNavOptions(HorizontalChangeHandler(), HorizontalChangeHandler()),
                    resultDestination = ControllerNavigator.ResultDestination(
                        this,
                        REQUEST_CODE_ADD_PAYMENT_METHOD,
                        null
                    )
                )
        } else {
            analyticsTracker.trackEvent("WalletAddFundsUsingCard")
            // The bundle goes through TopUpNavDirections before navigating, so the topup route
            // receives the same bundle.
            val bundle = Bundle()
            TopUpNavDirections.toBundle(TopUpNavDirections.TopUpDestination.CREDIT_ACCOUNTS, bundle)
            activity!!.requireSimpleNavController()
                .navigateToDestination(
                    "topup",
                    bundle,
                    SimpleNavOptions(HorizontalChangeHandler(), HorizontalChangeHandler()),
                    ControllerNavigator.ResultDestination(
                        this,
                        REQUEST_CODE_ADD_PAYMENT_METHOD,
                        null
                    )
                )
        }
    }

    /**
     * The new controller is given this one as its target and is pushed with horizontal transitions
     * in both directions.
     */
    fun addCardAction() = uiReaction<Unit> {
        val paymentMethodController: Controller = PaymentMethodController()
            .also { it.targetController = this }
        // Nothing is pushed when navigation.navController is null.
        navigation.navController?.pushController(
            RouterTransaction.with(paymentMethodController)
                .pushChangeHandler(HorizontalChangeHandler())
                .popChangeHandler(HorizontalChangeHandler())
        )
    }

    companion object {
        /**
         * Shared by both addFundsAction routes and checked in onResultBundle.
         */
        private const val REQUEST_CODE_ADD_PAYMENT_METHOD = 100002
    }

    /**
     * Dagger AndroidInjector contract for this controller, with its builder.
     */
    interface Component : AndroidInjector<SetupPaymentOptionsController> {
        abstract class Builder : AndroidInjector.Builder<SetupPaymentOptionsController>()
    }
}
