/*
 * Shows a list of payment options and sends each tap either to a new screen or to a background
 * payment. onViewCreated first injects dependencies, then builds the list from configuration
 * toggles. It wires three PublishRelays to handlers and puts every subscription into one
 * CompositeDisposable, which onDestroyView clears. Pushed child controllers get this controller as
 * targetController, and this controller implements their Listener interfaces. onSuccess, the
 * toolbar and a completed payment all close the screen the same way: through the parent found by
 * ControllerLookup, or else through this controller's own router.
 */
package dk.velrilia.projects.dart.legacy.feature.payment.options.presentation

import addcard.AddCardController
import addfunds.AddFundsController
import analytics.Presenter
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import base.BindingController
import bindings.bind
import bindings.ui
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import clicks.onClick
import com.bluelinelabs.conductor.RouterTransaction
import databinding.PaymentOptionsBinding
import decoration.SpacingDecoration
import design.ColorRes
import welriro.WelriRoPaymentService
import injection.inject
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import `is`.GooglePayToggle
import items.ItemAdapter
import items.ItemList
import javax.inject.Inject
import lookup.ControllerLookup
import navigation.NavigationHost
import paymentoption.PaymentOptionItem
import paynearme.PayNearMeToggle
import com.jakewharton.rxrelay2.PublishRelay
import request.PaymentRequest
import resources.IconRes
import resources.R
import strings.StringRes
import timber.log.Timber
import wallet.WalletConfiguration

class PaymentOptionsController(args: Bundle? = null) : BindingController<PaymentOptionsBinding>(args),
        AddPaymentCardController.Listener,
        AddCardController.Listener {

    @Inject
    lateinit var walletConfiguration: WalletConfiguration

    @Inject
    lateinit var googlePayConfigurationToggle: GooglePayToggle

    @Inject
    lateinit var welriRoPaymentService: WelriRoPaymentService

    @Inject
    lateinit var payNearMeConfigurationToggle: PayNearMeToggle

    @Inject
    lateinit var analyticsTracker: Presenter

    @Inject
    lateinit var navigation: NavigationHost

    /**
     * Each relay is both the click target of one PaymentOptionItem and the source of one
     * subscription. A PublishRelay never emits a terminal event, so the stream stays open for
     * later taps.
     */
    private val walletClicks: PublishRelay<Unit> = PublishRelay.create()
    private val addPaymentCardClicks: PublishRelay<Unit> = PublishRelay.create()
    private val payNearMeClicks: PublishRelay<Unit> = PublishRelay.create()

    /**
     * It is cleared rather than disposed in onDestroyView, so the same instance can accept new
     * subscriptions when the view is created again.
     */
    private val disposables = CompositeDisposable()

    companion object

    override fun getLayoutId(): Int = R.payment_options

    override fun onError() {
        Timber.d("PaymentOptionsController onError() when adding new payment method.")
    }

    /**
     * This is the listener's success callback. It prefers the parent's popCurrentController, so an
     * enclosing controller removes this screen, and falls back to popping from this router.
     */
    override fun onSuccess() {
        val parent = ControllerLookup.find(this)
        if (parent != null) parent.popCurrentController() else router.popController(this)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        // This must run before the binding block, which reads the lateinit injected fields;
        // reading them earlier throws UninitializedPropertyAccessException.
        inject()

        with(requireNotNull(binding)) {
            toolbar.setTitle(StringRes.payment_options_title)
            toolbar.onClick {
                val parent = ControllerLookup.find(this@PaymentOptionsController)
                if (parent != null) parent.popCurrentController() else router.popController(this@PaymentOptionsController)
            }

            val adapter = ItemAdapter()

            // Rows appear in this order: wallet (if enabled), card (always), then Google Pay (if
            // enabled), so the list holds one to three items. For example, with both toggles off
            // only the card row is shown.
            val list = ItemList()
            if (walletConfiguration.isEnabled) {
                list.add(PaymentOptionItem(StringRes.wallet_option_title, StringRes.wallet_option_description,
                        walletClicks, ColorRes.wallet_option_icon))
            }

            list.add(PaymentOptionItem(StringRes.card_option_title, StringRes.card_option_description,
                    addPaymentCardClicks,
                    intArrayOf(IconRes.card_icon_1, IconRes.card_icon_2, IconRes.card_icon_3, IconRes.card_icon_4)))

            // Shown only when the Google Pay toggle is enabled
            if (googlePayConfigurationToggle.isEnabled) {
                list.add(PaymentOptionItem(StringRes.google_pay_option_title, StringRes.google_pay_option_description,
                        payNearMeClicks, IconRes.google_pay_icon))
            }

            adapter.update(list)

            val dividerDecoration = SpacingDecoration.Builder()
                    .spacing(root.context, ColorRes.divider_spacing)
                    .placement(SpacingDecoration.Placement.BETWEEN_CHILDREN)
                    .drawable(R.divider)
                    .build()

            recyclerView.addItemDecoration(dividerDecoration)
            recyclerView.layoutManager = LinearLayoutManager(view.context)
            recyclerView.adapter = adapter

            // bind hands each relay to the function built by WalletItem or AddCardItem. The
            // returned Disposable is kept so onDestroyView can stop it.
            disposables.add(walletClicks.bind(WalletItem()))
            disposables.add(addPaymentCardClicks.bind(AddCardItem()))

            // Runs the payment in the background, then closes this screen
            disposables.add(payNearMeClicks
                    .flatMap {
                        // On each tap, pay runs on the io scheduler and then emits one Unit.
                        // Errors are logged and replaced by an empty stream, so a failed payment
                        // leaves the screen open and keeps the outer subscription alive for more
                        // taps. flatMap keeps earlier requests running, so repeated taps can start
                        // overlapping pay calls.
                        welriRoPaymentService
                                .pay(PaymentRequest.create(true))
                                .subscribeOn(Schedulers.io())
                                .andThen(Observable.just(Unit))
                                .doOnError { throwable -> Timber.e(throwable, "PaymentOptionsController isGooglePayAvailable fav stream onError.") }
                                .onErrorResumeNext(Observable.empty<Unit>())
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // This is reached only after a payment succeeds, and observeOn above puts
                        // it on the main thread.
                        val parent = ControllerLookup.find(this@PaymentOptionsController)
                        if (parent != null) parent.popCurrentController() else router.popController(this@PaymentOptionsController)
                    }, { throwable ->
                        Timber.e(throwable, "PaymentOptionsController isGooglePayAvailable fav stream onError.")
                    }))
        }
    }

    override fun onDestroyView(view: View) {
        // Clearing the disposables stops the click handlers and any payment still in flight.
        // Setting the adapter to null drops the RecyclerView's reference to it.
        disposables.clear()
        binding?.recyclerView?.adapter = null
        super.onDestroyView(view)
    }

    override fun bindView(view: View): PaymentOptionsBinding {
        return PaymentOptionsBinding.bind(view)
    }

    @dagger.Subcomponent
    interface Builder : dagger.android.AndroidInjector<PaymentOptionsController> {
        @dagger.Subcomponent.Builder
        abstract class BaseBuilder : dagger.android.AndroidInjector.Builder<PaymentOptionsController>()
    }

    /**
     * Handles wallet taps, with the pay-near-me toggle choosing the screen. When it is enabled,
     * AddPaymentCardController is pushed; when disabled, the WalletAddFundsUsingCard event is
     * tracked and AddFundsController is pushed. If navigation has no router, the tap does nothing.
     */
    fun WalletItem(): Function<Observable<Unit>, Disposable> = ui { _: Unit ->
        if (payNearMeConfigurationToggle.isEnabled) {
            val controller = AddPaymentCardController().apply { targetController = this@PaymentOptionsController }
            navigation.router?.pushController(RouterTransaction.with(controller)
                    .pushChangeHandler(HorizontalChangeHandler())
                    .popChangeHandler(HorizontalChangeHandler()))
        } else {
            analyticsTracker.track("WalletAddFundsUsingCard")
            val controller = AddFundsController().apply { targetController = this@PaymentOptionsController }

            navigation.router?.pushController(RouterTransaction.with(controller)
                    .pushChangeHandler(HorizontalChangeHandler())
                    .popChangeHandler(HorizontalChangeHandler()))
        }
    }

    /**
     * Handles card taps by always pushing AddCardController with this controller as its target. It
     * uses the same horizontal transitions and the same no-router behaviour as WalletItem.
     */
    fun AddCardItem(): Function<Observable<Unit>, Disposable> = ui { _: Unit ->
        val controller = AddCardController().apply { targetController = this@PaymentOptionsController }
        navigation.router?.pushController(RouterTransaction.with(controller)
                .pushChangeHandler(HorizontalChangeHandler())
                .popChangeHandler(HorizontalChangeHandler()))
    }
}
