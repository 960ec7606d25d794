/*
 * Connects a checkout flow's MVI screen contract to the host. Each CheckoutState2 effect becomes a
 * call to one of the callback lambdas passed to the constructor. Strings, maps and completion
 * signals pushed into the three relays become CheckoutState actions. A LoadingState stream drives
 * a loading overlay, which is attached to the bound root layout as soon as the class is
 * constructed. Both reactions are built with UiBinder.uiReaction, and each received effect or
 * state is logged at debug level before it is handled.
 */
package checkout

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
import app.model.CardRegistrationInfo
import checkout.CheckoutState.ProvideGooglePayInfo
import checkout.CheckoutState.ProvidePin
import checkout.CheckoutState.ProvideUnstoredCardDone
import checkout.CheckoutState2.CheckoutError
import checkout.CheckoutState2.CheckoutStateUnknown
import checkout.CheckoutState2.CheckoutSuccess
import checkout.CheckoutState2.RequiringGooglePayPayment
import checkout.CheckoutState2.RequiringPin
import checkout.CheckoutState2.RequiringUnstoredCardPayment
import checkout.LoadingState.Loading
import app.binding.payment.EmptyBinding
import app.ext.getAttrColor
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import logging.LoggerFactory
import app.mvi.Screen
import app.mvi.UiBinder
import com.jakewharton.rxrelay2.Relay
import app.resources.ResourceIds
import app.res4.StatusColors
import topup.TopUpOrder
import app.ui3.LoadingView
import widget.addLoadingView

class PaymentCheckoutFeature(
    private val binding: EmptyBinding,
    private val pinRelay: Relay<String>,
    private val googlePayPaymentInfoRelay: Relay<Map<String, String>>,
    private val unstoredCarPaymentDoneRelay: Relay<Unit>,
    private val pinRequired: () -> Unit,
    private val checkoutDone: (TopUpOrder) -> Unit,
    private val checkoutStateUnknown: () -> Unit,
    private val checkoutFailed: (CheckoutError) -> Unit,
    private val googlePayPaymentRequired: (amount: Long, currencyCode: String) -> Unit,
    private val unstoredCardPaymentRequired: (cardRegistrationInfo: CardRegistrationInfo) -> Unit
) : Screen<LoadingState, CheckoutState, CheckoutState2> {

    private val logger = LoggerFactory.create {}

    /**
     * Each matched effect triggers one callback; the Google Pay case unpacks the effect's money
     * into its amount and its currency's code before calling out.
     */
    override fun effectReaction(): Function<Observable<CheckoutState2>, Disposable> =
        UiBinder.uiReaction<CheckoutState2> { effect ->
            logger.debug { "effect: $effect" }

            when (effect) {
                is RequiringPin -> pinRequired()
                is RequiringGooglePayPayment -> {
                    with(effect.money) {
                        googlePayPaymentRequired(amount, currency.currencyCode)
                    }
                }
                is RequiringUnstoredCardPayment -> {
                    unstoredCardPaymentRequired(effect.cardRegistrationInfo)
                }
                is CheckoutSuccess -> checkoutDone(effect.order)
                is CheckoutError -> checkoutFailed(effect)
                // CheckoutStateUnknown is an object, so it is matched by equality rather than by a
                // type check.
                CheckoutStateUnknown -> checkoutStateUnknown()
            }
        }

    /**
     * Values from the three relays are interleaved in arrival order; the unstored-card relay
     * carries only Unit, so every emission maps to the same ProvideUnstoredCardDone action.
     */
    override fun actionStream(): Observable<CheckoutState> = Observable.merge(
        pinRelay.map { ProvidePin(it) },
        googlePayPaymentInfoRelay.map { ProvideGooglePayInfo(it) },
        unstoredCarPaymentDoneRelay.map { ProvideUnstoredCardDone }
    )

    /**
     * Declared before overlay because property initializers run in order, and the overlay is added
     * to this layout.
     */
    private val root: ConstraintLayout = binding.root

    // Loading overlay stretched over the whole root layout
    private val overlay: LoadingView =
        root.addLoadingView(
            validText = binding.root.context.getString(ResourceIds.loadingLabel),
            subText = ""
        )
            .apply {
                // The cast assumes addLoadingView gave the view ConstraintLayout.LayoutParams; any
                // other params type would throw ClassCastException during construction.
                layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                    width = MATCH_CONSTRAINT
                    height = MATCH_CONSTRAINT
                    topToTop = root.id
                    bottomToBottom = root.id
                    startToStart = root.id
                    endToEnd = root.id
                }
                setBackgroundColor(context.getAttrColor(StatusColors.backgroundColor))
            }

    override fun getDisposer(): Function<Observable<LoadingState>, Disposable> =
        UiBinder.uiReaction<LoadingState> { state ->
            logger.debug { "state received: $state" }
            // Only Loading is handled, and it shows the overlay; nothing in this reaction sets the
            // overlay back to hidden.
            when (state) {
                Loading -> overlay.visibility = View.VISIBLE
            }
        }
}
