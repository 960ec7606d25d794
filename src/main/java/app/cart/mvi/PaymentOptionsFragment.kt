/*
 * Shows the cart screen and turns each navigation effect that the bound CheckoutStore emits into a
 * screen change, dialog or analytics event. Screens and dialogs opened here report back through
 * the result, dialog, text and number-picker callbacks. Those callbacks wrap the result as a
 * CheckoutEvent and push it into a relay that bindNavigationEffects connects to the store's
 * reducer, so data loops from store to this class and back. Injection runs once a context is
 * available, before onViewCreated binds the view component. The companion's request codes tie each
 * callback to the dialog or screen that produced it.
 */
package app.cart.mvi

import android.content.Context
import android.os.Bundle
import android.view.View
import app.account4.AccountRepository
import app.account4.UserSession
import app.base.BaseBindingFragment
import app.binding.CartBinding
import app.cart.mvi.CheckoutStore.CheckoutAction.ChangeQuantity
import app.cart.mvi.CheckoutStore.CheckoutAction.CloseCart
import app.cart.mvi.CheckoutStore.CheckoutAction.CreatePassword
import app.cart.mvi.CheckoutStore.CheckoutAction.EnterPromoCode
import app.cart.mvi.CheckoutStore.CheckoutAction.SelectPaymentMethod
import app.cart.mvi.CheckoutStore.CheckoutAction.SetupPaymentMethods
import app.cart.mvi.CheckoutStore.CheckoutAction.ShowClearDialog
import app.cart.mvi.CheckoutStore.CheckoutAction.ShowErrorDialog
import app.cart.mvi.CheckoutStore.CheckoutAction.ShowSalesTerms
import app.cart.mvi.CheckoutStore.CheckoutAction.StartCheckout
import app.cart.mvi.CheckoutStore.CheckoutAction.StartSignup
import app.cart.mvi.CheckoutStore.CheckoutAction.StartSplitPayment
import app.cart.mvi.CheckoutStore.CheckoutEvent.ClearCartDialogConfirmed
import app.cart.mvi.CheckoutStore.CheckoutEvent.EntryQuantityUpdated
import app.cart.mvi.CheckoutStore.CheckoutEvent.PaymentMethodSelected
import app.cart.mvi.CheckoutStore.CheckoutEvent.PromoCodeSubmitted
import app.checkout2.Cart
import app.cart.mvi.CartAction as CheckoutAction
import app.checkout2.CartArgs
import app.checkout2.ProductId
import app.checkout2.SplitPaymentDestination
import app.controller.DialogController
import app.controller.TextInputDialog
import injection.inject
import app.layout.LayoutRes
import provider.ProviderRepository
import provider.providersStream
import app.order.trackBuyAttempt
import app.payment.ScreenMode
import app.payment.nav.PaymentMethodsNavDirectionLegacy
import offline.PaymentMethodsRepository2
import app.paymentmethods4.PaymentMethodStorage
import app.pin.CreatePinController
import app.relay.EventRelay
import app.resources.ResourceIds
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.VerticalChangeHandler
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import app.rx.UiReactions
import app.rx.connect
import app.tracking.Tracker
import app.tracking.TrackingParameter
import app.ui.numberpicker.NumberPickerDialog
import app.wallet.WalletDirections
import com.velrilia.mobility.app.webview.VanillaWebViewController
import dagger.android.AndroidInjector
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import navigation.NavigationHost
import navigation.requireSimpleNavController
import navigation2.ControllerNavigator
import navigation2.SimpleNavOptions
import navigation2.findController

class PaymentOptionsFragment @JvmOverloads constructor(args: Bundle? = null) :
    BaseBindingFragment<CartBinding>(args),
    DialogController.DialogCallbacks,
    NumberPickerDialog.Listener,
    TextInputDialog.Listener,
    ControllerNavigator.ControllerResultListener {

    /**
     * Filled by inject in onContextAvailable; an initialized viewModel is also taken there as the
     * sign that injection already ran.
     */
    lateinit var viewModel: CheckoutStore2
    lateinit var navigation: NavigationHost
    lateinit var analyticsTracker: Tracker
    lateinit var viewComponentFactory: PaymentViewHolder.Base
    /**
     * Holds the last clear-cart dialog so the positive and negative callbacks can dismiss it; only
     * the ShowClearDialog branch sets it.
     */
    private var pendingDialog: DialogController? = null

    override val layoutId: Int
        get() = LayoutRes.controller_cart

    /**
     * Carries events built from results and dialog callbacks into the store's reducer once
     * bindNavigationEffects has connected it; onNext calls are the only way events enter it.
     */
    private val viewNavigationEffectsInputRelay = EventRelay.create<CheckoutStore.CheckoutEvent>(1, true)

    override fun onContextAvailable(context: Context) {
        // Skipping inject when viewModel is set keeps a repeated context callback from injecting
        // the fields a second time.
        if (!this::viewModel.isInitialized) {
            inject(this)
        }
    }

    override fun onDestroy() {
        // Reading an uninitialized lateinit property throws, so clear runs only when injection
        // actually happened.
        if (this::viewModel.isInitialized) viewModel.clear()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)
        // All three subscriptions go into the same disposables from getDisposables, so they are
        // released together; the component must be attached before the view model and effects can
        // bind to it.
        val viewComponent = viewComponentFactory.attach(view, getDisposables())
        viewModel.bind(viewComponent).addTo(getDisposables())
        bindNavigationEffects(viewComponent).addTo(getDisposables())

        // Push product information into CheckoutStore only when supplied
        CartArgs.readProductQuantities(args)?.let { products ->
            viewModel.send(CheckoutAction.ConfirmClearCart)
            viewModel.send(CheckoutAction.RequestPopulateCart(products, CartArgs.readPromoCode(args)))
        }
    }

    /**
     * Wires both directions: store state into effectsConsumer, and relay events into the store's
     * reducer; the returned disposable owns both connections.
     */
    fun bindNavigationEffects(navigationEffects: CheckoutStore): CompositeDisposable {
        return CompositeDisposable().apply {
            //  Navigation effects from the view are handled by this controller
            connect(navigationEffects.state(), effectsConsumer).addTo(this)

            // Events from this controller are passed back to the view
            connect(viewNavigationEffectsInputRelay, navigationEffects.reducer()).addTo(this)
        }
    }

    /**
     * Runs with the effect as receiver, so bare names such as entry, orderData or termsUrl are
     * fields of the effect being handled; each branch either navigates, shows a dialog or pops
     * this controller.
     */
    private val effectsConsumer = UiReactions.uiReaction<CheckoutStore.CheckoutAction> {
        NavigationEffectsHolder.effectsRelay.debug { "Navigation effect from view: $this" }
        when (this) {
            // The result destination registers this controller with
            // PAYMENT_SELECTION_REQUEST_CODE, which is how the picked method reaches
            // onResultBundle.
            SelectPaymentMethod -> {
                analyticsTracker.trackEvent("BuySelectNewPaymentMethod")
                activity!!.requireSimpleNavController().navigateWithDirections(
                    navDirections = PaymentMethodsNavDirectionLegacy(screenMode = ScreenMode.Select),
                    simpleNavOptions = SimpleNavOptions(HorizontalChangeHandler(), HorizontalChangeHandler()),
                    resultDestination = ControllerNavigator.ResultDestination(
                        this@PaymentOptionsFragment,
                        PAYMENT_SELECTION_REQUEST_CODE,
                        null
                    )
                )
            }

            // Nothing happens when the view is null or no controller is found from it; the request
            // supplies both the target uri and its args.
            CreatePassword -> {
                CreatePinController.createRequest().let { request ->
                    view?.let { view ->
                        view.findController()?.navigateToUri(
                            destination = request.uri,
                            args = request.args,
                            simpleNavOptions = SimpleNavOptions(HorizontalChangeHandler(), HorizontalChangeHandler()),
                        )
                    }
                }
            }

            // Uses this controller's own router with vertical transitions, unlike the horizontal
            // ones used by most other branches.
            StartSignup -> {
                router.pushController(
                    WalletDirections.transaction().pushChangeHandler(VerticalChangeHandler())
                        .popChangeHandler(VerticalChangeHandler())
                )
            }

            // No dialog appears when resources or the nav controller is null; the entered text
            // returns through onTextEntered.
            EnterPromoCode -> {
                resources?.let {
                    TextInputDialog.create(
                        this@PaymentOptionsFragment,
                        PROMO_CODE_INPUT_REQUEST_CODE,
                        it.getString(ResourceIds.promo_code_title),
                        hint = it.getString(ResourceIds.promo_code_hint),
                        positiveButtonLabel = it.getString(ResourceIds.promo_code_submit),
                        negativeButtonLabel = it.getString(ResourceIds.dialog_cancel)
                    ).apply { navigation.navController?.let { present(it) } }
                }
            }

            is ChangeQuantity -> {
                // Null when resources are unavailable, in which case the picker gets no title.
                val quantityText = resources?.getString(ResourceIds.quantity_picker_title)
                // The product key travels in the picker's extras and comes back in onNumberPicked,
                // which is how the picked number is tied to the right cart entry; the picker
                // starts at the entry's current quantity.
                val extraParams = Bundle().apply { putParcelable(KEY_PRODUCT_ID, entry.productKey) }

                NumberPickerDialog.create(
                    this@PaymentOptionsFragment,
                    QUANTITY_PICKER_REQUEST_CODE,
                    entry.quantity,
                    extraParams,
                    quantityText
                ).apply {
                    navigation.navController?.let { show(it) }
                }
            }

            is StartCheckout -> {
                // The buy attempt is tracked before navigation, so it is recorded even if
                // navigation then fails.
                orderData.trackBuyAttempt(tracker = analyticsTracker)
                // Through the route table ("checkout/flow" -> app.binding3.CheckoutFlowController, whose bundle key this is).
                activity!!.requireSimpleNavController().navigateToDestination(
                    "checkout/flow", Bundle().apply { putParcelable("order_data", orderData) },
                    SimpleNavOptions(HorizontalChangeHandler(), HorizontalChangeHandler())
                )
            }

            is ShowErrorDialog -> {
                // With no target controller, this dialog's button clicks never reach
                // onPositiveClicked or onNegativeClicked; a null message is shown as an empty
                // string.
                DialogController.FACTORY.build(
                    targetController = null,
                    title = title,
                    message = message ?: "",
                    positiveButtonTextResId = ResourceIds.dialog_ok,
                    dismissAllowed = true
                )
                    .apply { navigation.navController?.let { show(it) } }
            }
            is StartSplitPayment -> {
                // Builds the destination from the effect's payment method; no result destination
                // is set, so nothing comes back to onResultBundle.
                activity!!.requireSimpleNavController().navigateWithDirections(
                    navDirections = SplitPaymentDestination.create(paymentMethod),
                    simpleNavOptions = SimpleNavOptions(HorizontalChangeHandler(), HorizontalChangeHandler())
                )
            }
            is ShowClearDialog -> {
                // Targeting this controller with CLEAR_CART_ALERT_REQUEST_CODE routes its button
                // clicks to onPositiveClicked and onNegativeClicked below.
                DialogController.FACTORY.createWithTarget(
                    targetController = this@PaymentOptionsFragment,
                    requestCode = CLEAR_CART_ALERT_REQUEST_CODE,
                    titleResId = ResourceIds.clear_cart_title,
                    messageResId = ResourceIds.clear_cart_message,
                    positiveButtonTextResId = ResourceIds.clear_cart_confirm,
                    negativeButtonTextResId = ResourceIds.dialog_cancel,
                    dismissAllowed = true,
                )
                    .apply {
                        navigation.navController?.let { show(it) }
                        // Stored even when no nav controller was found to show it.
                        pendingDialog = this
                    }
            }
            // Opens with vertical transitions and an empty bundle, so the destination gets no
            // arguments from here.
            SetupPaymentMethods -> {

                // Through the route table ("payment/setup_options" -> SetupPaymentOptionsController).
                activity!!.requireSimpleNavController().navigateToDestination(
                    "payment/setup_options", Bundle(), SimpleNavOptions(VerticalChangeHandler(), VerticalChangeHandler())
                )
            }
            is ShowSalesTerms -> {
                // Pushes a web view of the effect's terms URL on this controller's router; its
                // request code is a String, unlike the numeric codes used elsewhere.
                router.pushController(
                    RouterTransaction.with(
                        VanillaWebViewController(
                            termsUrl,
                            ResourceIds.sales_terms_title,
                            READ_SALES_TERMS_REQUEST_CODE
                        )
                    )
                        .pushChangeHandler(HorizontalChangeHandler())
                        .popChangeHandler(HorizontalChangeHandler())
                )
            }

            // Removes the cart by popping the top controller of its router.
            CloseCart -> {
                router.popCurrentController()
            }
        }
    }

    override fun createBinding(view: View): CartBinding {
        return CartBinding.bind(view)
    }

    /**
     * Only the payment selection code is handled; bundles with any other request code are ignored.
     */
    override fun onResultBundle(bundle: Bundle) {
        when (bundle.getInt(KEY_REQUEST_CODE)) {
            PAYMENT_SELECTION_REQUEST_CODE -> {
                val paymentMethodId =
                    PaymentMethodsNavDirectionLegacy
                        .getPaymentMethodPickerResult(bundle).paymentMethodId

                // 0 is the wallet, -3 Google Pay, -1 or a positive id a credit card
                val type = when {
                    paymentMethodId == 0L -> WALLET_PAYMENT_METHOD_TYPENAME
                    paymentMethodId == -3L -> GPAY_PAYMENT_METHOD_TYPENAME
                    paymentMethodId == -1L || paymentMethodId > 0L -> CREDIT_CARD_PAYMENT_METHOD_TYPENAME
                    else -> null
                }
                if (type != null) {
                    analyticsTracker.trackEventWithParameters(
                        SETUP_NEW_PAYMENT_METHOD_EVENT_KEY,
                        listOf(TrackingParameter.FACTORY.createTextParameter(METHOD_KEY, type))
                    )
                }

                // The event is sent even when type is null, so for id -2 nothing is tracked but
                // the store still receives the selection, while for id 42 CREDIT_CARD is tracked
                // first.
                viewNavigationEffectsInputRelay.onNext(PaymentMethodSelected(paymentMethodId))
            }
        }
    }

    /**
     * Confirming sends ClearCartDialogConfirmed to the store and then dismisses the stored dialog;
     * other request codes do nothing.
     */
    override fun onPositiveClicked(requestCode: Int) {
        when (requestCode) {
            CLEAR_CART_ALERT_REQUEST_CODE -> {
                viewNavigationEffectsInputRelay.onNext(ClearCartDialogConfirmed)
                pendingDialog?.dismiss()
            }
            else -> {
            }
        }
    }

    /**
     * Cancelling only dismisses the dialog; the store receives no event.
     */
    override fun onNegativeClicked(requestCode: Int) {
        when (requestCode) {
            CLEAR_CART_ALERT_REQUEST_CODE -> {
                pendingDialog?.dismiss()
            }
            else -> {
            }
        }
    }

    /**
     * The request code is not checked, since the promo code dialog is the only text dialog this
     * class opens; null input sends nothing.
     */
    override fun onTextEntered(requestCode: Long, input: CharSequence?) {
        if (input != null) {
            viewNavigationEffectsInputRelay.onNext(PromoCodeSubmitted(input.toString()))
        }
    }

    /**
     * A missing product id in the extras logs a warning instead of sending an update, so the store
     * never sees the picked number.
     */
    override fun onNumberPicked(requestCode: Long, number: Int, extraParams: Bundle?) {
        val productId: ProductId? = extraParams?.getParcelable(KEY_PRODUCT_ID)

        productId?.let {
            viewNavigationEffectsInputRelay.onNext(EntryQuantityUpdated(it, number))
        } ?: NavigationEffectsHolder.effectsRelay.warn { "No product id found for requestCode: $requestCode" }
    }

    /**
     * Required by ControllerResultListener; nothing is done with the controller.
     */
    override fun onTargetController(controller: Controller) {}

    /**
     * Records the shopping cart navigation event against the hosting activity.
     */
    fun onShoppingCartClicked(view: View) {
        analyticsTracker.trackEventOnActivity(activity!!, VALUE_SHOPPING_CART)
    }

    /**
     * The Int codes are matched in the dialog and result-bundle callbacks, the Long codes belong
     * to the text and number dialogs whose callbacks take Long; each code must stay distinct
     * within its callback.
     */
    companion object {
        private const val CLEAR_CART_ALERT_REQUEST_CODE = 100001
        private const val PAYMENT_SELECTION_REQUEST_CODE = 100002
        private const val PROMO_CODE_INPUT_REQUEST_CODE = 100003L
        private const val QUANTITY_PICKER_REQUEST_CODE = 100004L
        private const val KEY_PRODUCT_ID = "key.productId"
        private const val KEY_REQUEST_CODE = "key.requestCode"
        private const val SETUP_NEW_PAYMENT_METHOD_EVENT_KEY = "BuySetupNewPaymentMethod"
        private const val METHOD_KEY = "method"
        private const val WALLET_PAYMENT_METHOD_TYPENAME = "WALLET"
        private const val GPAY_PAYMENT_METHOD_TYPENAME = "GOOGLE_PAY"
        private const val CREDIT_CARD_PAYMENT_METHOD_TYPENAME = "CREDIT_CARD"
        private const val VALUE_SHOPPING_CART = "nav_shopping_cart"
        private const val READ_SALES_TERMS_REQUEST_CODE = "BuyReadTerms"
    }

    /**
     * Dagger's Android injector for this fragment; inject in onContextAvailable relies on such an
     * injector to fill the lateinit fields.
     */
    interface Component : AndroidInjector<PaymentOptionsFragment> {
        abstract class Factory : AndroidInjector.Factory<PaymentOptionsFragment>
    }

    object ViewModelModule {
        /**
         * Builds the store for injection. Providers are derived from garviVioService.
         */
        fun provideViewModel(
            cart: Cart,
            userAccountRepository: UserSession,
            paymentMethodService: PaymentMethodsRepository2,
            accountService: AccountRepository,
            garviVioService: ProviderRepository,
            lastUsedPaymentMethodStorage: PaymentMethodStorage,
            analyticsTracker: Tracker,
            insertProductsFromCatalogUseCase: CartProductInserter
        ): CheckoutStore2 {
            // The account repository is passed ahead of the payment methods repository, matching
            // the order CheckoutStore2 takes them in, which differs from this method's own
            // parameter order.
            return CheckoutStore2(
                cart,
                userAccountRepository,
                accountService,
                paymentMethodService,
                garviVioService.providersStream(),
                lastUsedPaymentMethodStorage,
                analyticsTracker,
                insertProductsFromCatalogUseCase
            )
        }
    }
}
