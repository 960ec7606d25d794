package checkout

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.isVisible
import androidx.core.view.updatePaddingRelative
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.binding.payment.PaymentScreenBinding
import app.booking.BookingAdapter
import app.booking.ModelController
import app.compat.CompatAttrs
import app.ext.formatCurrency
import app.ext.getFormattedString
import app.ext.getString
import app.ext.hideSoftKeyboard
import app.ext.isEnterKey
import app.ext.isTouchExplorationEnabled
import app.ext.resolveDimension
import app.ext.resolveResourceId
import ui.BalanceUI
import ui.FixedAmountUI
import app.model.Money
import app.mvi.Screen
import app.mvi.UiBinder
import app.payment.PaymentMethod
import app.payment.fixedamount.FixedAmountItem
import app.pin2.PinConfigurationToggle
import app.resources.ResourceIds
import app.theme.ThemeAttrs
import app.theme.ThemeDrawables
import app.topup.TopUpResult
import app.topup.styles.TopUpStyles
import app.ui.applyInsets
import app.ui.ime.findImeVisibilityObserver
import app.ui.setToolbarTitleRes
import app.ui.setUpNavigation
import app.ui3.LoadingView
import app.ui3.obtainConstraintLoadingView
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import com.velrilia.mobility.app.topup.nav.TopUpNavDirections
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asObservable

/**
 * Turns button taps, slides, amount edits, fixed amount picks and payment method picks into
 * TopUpIntent. It renders TopUpState and reacts to CheckoutEffect on the payment screen.
 */
class TopUpViewImpl(
    private val binding: PaymentScreenBinding,
    onPaymentMethodSelected: Observable<Long>,
    private val pinConfigurationToggle: PinConfigurationToggle,
    private val topUpNavigation: CheckoutListener,
    private val topUpDestination: TopUpNavDirections.TopUpDestination
) : Screen {

    /**
     * The amount input takes its currency and limits from the first Content state only. Limits in
     * later states never reach the input.
     */
    private var initialAmountApplied: Boolean = false

    private val amountAdapter: ModelController = ModelController()
    private val loadingIndicator: LoadingView = binding.root.obtainConstraintLoadingView(
        message = binding.root.context.getString(ResourceIds.loadingTopUp),
        subtitle = ""
    )

    private fun effectLog(effect: CheckoutEffect) = "effect: $effect"

    init {
        binding.bottomContainer.applyInsets { margin ->
            updatePaddingRelative(
                bottom = margin.accumulatedMarginBottom
            )
        }

        binding.toolbar.apply {
            setToolbarTitleRes(
                when (topUpDestination) {
                    TopUpNavDirections.TopUpDestination.CREDIT_ACCOUNTS,
                    TopUpNavDirections.TopUpDestination.SCAN_AND_GO_MANUAL_TOP_UP -> ResourceIds.topUpTitle
                    TopUpNavDirections.TopUpDestination.SCAN_AND_GO_AUTO_LOAD_TOP_UP -> ResourceIds.autoLoadTitle
                }
            )
            setUpNavigation { topUpNavigation.close() }
        }

        binding.headerBinding.title.text = binding.getString(ResourceIds.headerLabel)

        binding.list.apply {
            adapter = BookingAdapter().also {
                it.setHasStableIds(true)
                it.submitAdapterItems(amountAdapter)
            }
        }

        // Focus moves to the list only when touch exploration is off. With it on, initial focus
        // stays where the system puts it.
        if (!binding.root.context.isTouchExplorationEnabled()) {
            binding.root.isFocusable = true
            binding.root.isFocusableInTouchMode = true
            binding.list.requestFocus()
        }

        binding.amountInput.apply {
            setMoneyTextAppearance(TopUpStyles.moneyText)
            val hintColorRes = context.resolveResourceId(CompatAttrs.hintColor)
            val hintAlpha = context.resolveDimension(ThemeAttrs.hintAlpha)
            // The theme alpha is scaled to a 0..255 channel and truncated, so a hint alpha of 0.38
            // gives (255 * 0.38).toInt() = 96.
            setMoneyHintColor(
                ColorUtils.setAlphaComponent(
                    ContextCompat.getColor(context, hintColorRes),
                    (255 * hintAlpha).toInt()
                )
            )
            // Hiding the keyboard on focus loss also brings back the header, payment method and
            // footer through the keyboard visibility collector below.
            setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    binding.amountInput.hideSoftKeyboard()
                }
            }

            // Done or Enter moves the focus away from the amount input
            binding.amountInput.setOnEditorActionListener { view, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_DONE || event.isEnterKey()) {
                    view.clearFocus()
                    // Focus goes to the bottom container so it leaves the input instead of staying
                    // on it.
                    binding.bottomContainer.requestFocus()
                    return@setOnEditorActionListener true
                }
                return@setOnEditorActionListener false
            }
        }

        // INVISIBLE keeps the row's space reserved until balances arrive. showBalances uses GONE
        // once it knows no new balance will be shown.
        binding.tvNewBalance.text = null
        binding.newBalanceRow.visibility = View.INVISIBLE

        // The button and the slider send the same intent. updatePayButton keeps exactly one of
        // them visible.
        binding.footerBinding.topUpBtn.setOnClickListener {
            intentRelay.accept(TopUpIntent.TopUp)
        }

        binding.footerBinding.slideToUpBtn.setOnSlideCompleteListener {
            intentRelay.accept(TopUpIntent.TopUp)
        }

        binding.headerBinding.root.apply {
            setOnClickListener { topUpNavigation.onBackPressed() }
            ViewCompat.replaceAccessibilityAction(
                this,
                AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK,
                resources.getString(ResourceIds.headerAction),
                null
            )
        }

        val footer = binding.footerBinding
        if (topUpDestination == TopUpNavDirections.TopUpDestination.SCAN_AND_GO_AUTO_LOAD_TOP_UP) {
            footer.topUpBtn.setText(ResourceIds.autoLoadButton)
            footer.slideToUpBtn.text = footer.getString(ResourceIds.autoLoadSlide)
            footer.slideToUpBtn.setCompleteIcon(ThemeDrawables.autoLoadCompleteIcon)
        } else {
            footer.topUpBtn.setText(ResourceIds.topUpButton)
            footer.slideToUpBtn.text = footer.getString(ResourceIds.slideToTopUp)
        }

        // The !! throws if the root has no lifecycle owner when this view is built. Without an IME
        // observer, the keyboard never hides any section.
        binding.root.findViewTreeLifecycleOwner()!!.lifecycleScope.launch {
            binding.root.findImeVisibilityObserver()?.visibilityChanges()?.collect { keyboardVisible ->
                logger.debug { "keyboard visibility change: $keyboardVisible" }
                setKeyboardVisibility(keyboardVisible)
            }
        }
    }

    /**
     * The listeners set up in init read this relay only when they fire, which happens after
     * construction has finished.
     */
    private val intentRelay: Relay<TopUpIntent> = PublishRelay.create()
    private val intents: Observable<TopUpIntent> = Observable.merge(
        intentRelay,
        binding.amountInput.amountChanges.asObservable().map {
            // Focus and error state are read when each amount change is emitted, not when it is
            // later handled.
            TopUpIntent.AmountChanged(it, binding.amountInput.hasFocus(), binding.amountInput.hasError)
        },
        onPaymentMethodSelected.map { TopUpIntent.PaymentMethodSelected(it) }
    )

    private val effectConsumer: Function<Observable<CheckoutEffect>, Disposable> =
        UiBinder.consumer { effect ->
            logger.debug { effectLog(effect) }

            when (effect) {
                is CheckoutEffect.NavigateToCheckout -> {
                    topUpNavigation.navigateToOrder(effect.orderId)
                }
                is CheckoutEffect.PaymentResultEffect.ResultError -> {
                    // Resets the slider so the user can slide again after a failed payment.
                    binding.footerBinding.slideToUpBtn.setCompleted(false, false)
                    when (effect.result) {
                        TopUpResult.Failure.FundsFailure.GenericFailure -> topUpNavigation.showError()
                        TopUpResult.Failure.FundsFailure.InvalidPaymentMethod -> topUpNavigation.onAddCard()
                    }
                }
                CheckoutEffect.PaymentResultEffect.ResultSuccess -> {
                    topUpNavigation.showLoading()
                }
                CheckoutEffect.FailureEffect.GenericFailure -> {
                    topUpNavigation.showPaymentSuccess()
                }
            }
        }

    override fun effects(): Function<Observable<CheckoutEffect>, Disposable> {
        return effectConsumer
    }

    override fun intents(): Observable<TopUpIntent> {
        return intents
    }

    override fun render(): Function<Observable<TopUpState>, Disposable> =
        UiBinder.consumer { state ->
            updatePayButton(state)

            when (state) {
                TopUpState.Loading -> {
                    topUpNavigation.setBlocked(false)
                    loadingIndicator.visibility = View.VISIBLE
                }
                is TopUpState.Content -> {
                    // Interaction is blocked only while Content is loading. The plain Loading
                    // state leaves it unblocked.
                    topUpNavigation.setBlocked(state.loading)
                    loadingIndicator.isVisible = state.loading
                    if (!initialAmountApplied) {
                        binding.amountInput.configure(
                            state.amountLimits.maxAmount.currency,
                            state.amountLimits.minAmount,
                            state.amountLimits.maxAmount
                        )
                        initialAmountApplied = true
                    }
                    // The inserted amount only fills an empty field, so later states never
                    // overwrite what the user typed.
                    if (binding.amountInput.inputText().isEmpty() && state.amountInserted != null) {
                        binding.amountInput.setAmount(state.amountInserted)
                    }
                    setFixedAmounts(state.fixedAmounts)
                    setPaymentMethod(state.paymentMethod)
                    when (val info = state.balanceInfo) {
                        is TopUpState.BalanceInfo.AutoLoadDescription -> updateThreshold(info.threshold)
                        is TopUpState.BalanceInfo.BalancesDescription -> showBalances(info.currentBalance, info.newBalance)
                    }

                    updateBalanceMessage(state)
                }
                is TopUpState.Error.Generic -> Toast.makeText(
                    binding.root.context,
                    ResourceIds.topUpGenericError,
                    Toast.LENGTH_LONG
                ).show()
                is TopUpState.Error.Unsupported -> Toast.makeText(
                    binding.root.context,
                    ResourceIds.topUpUnsupportedError,
                    Toast.LENGTH_LONG
                ).show()
            }
        }

    /**
     * This runs for every state, Loading and errors included. The plain button replaces the slider
     * when touch exploration or the PIN is enabled.
     */
    private fun updatePayButton(state: TopUpState) {
        with(binding.footerBinding) {
            topUpBtn.isEnabled = state.isTopUpEnabled()
            slideToUpBtn.setLocked(!state.isTopUpEnabled())

            topUpBtn.isVisible =
                binding.root.context.isTouchExplorationEnabled() || pinConfigurationToggle.getPinEnabled()

            slideToUpBtn.visibility = if (topUpBtn.isVisible) View.GONE else View.VISIBLE
        }
    }

    /**
     * While the keyboard is up, the header, payment method and footer are hidden to leave room for
     * the input.
     */
    private fun setKeyboardVisibility(isKeyboardVisible: Boolean) {
        logger.debug { "enableViewCustomTopUp keyboard visible: $isKeyboardVisible" }

        binding.headerBinding.root.isVisible = !isKeyboardVisible
        binding.paymentMethod.isVisible = !isKeyboardVisible
        binding.footerBinding.root.isVisible = !isKeyboardVisible
    }

    private fun showBalances(currentBalance: BalanceUI, newBalance: BalanceUI?) {
        binding.currentBalanceContainer.isVisible = true
        binding.newBalanceContainer.isVisible = true
        binding.tvThresholdInfo.isVisible = false
        binding.tvCurrentBalance.text = currentBalance.formatAmount()
        binding.tvCurrentBalance.isVisible = true
        if (newBalance != null) {
            // The new balance shows only when it is strictly higher than the current one. For
            // example, a current balance of 10 and a new balance of 10 hide the row and clear its
            // text.
            if (newBalance.amount.amount > currentBalance.amount.amount) {
                binding.newBalanceRow.visibility = View.VISIBLE
                binding.tvNewBalance.text = newBalance.formatAmount()
            } else {
                binding.newBalanceRow.visibility = View.GONE
                binding.tvNewBalance.text = null
            }
        } else {
            binding.newBalanceRow.visibility = View.GONE
        }
    }

    private fun updateBalanceMessage(state: TopUpState.Content) {
        val balances = state.balanceInfo as? TopUpState.BalanceInfo.BalancesDescription
        if (balances?.newBalanceError != null) {
            binding.tvMaxBalanceInfo.text = state.amountLimits.formatMaxBalanceLabel(binding.root.context)
            binding.tvMaxBalanceInfo.isVisible = true
        } else {
            binding.tvMaxBalanceInfo.text = null
            binding.tvMaxBalanceInfo.isVisible = false
        }
        // The action container's state description mirrors the max balance message, or is empty
        // when there is none, so screen readers announce the limit on the pay action.
        ViewCompat.setStateDescription(
            binding.footerBinding.actionContainer,
            binding.tvMaxBalanceInfo.text?.toString() ?: ""
        )
    }

    /**
     * Items are rebuilt on every Content render, and each click handler captures its own amount.
     */
    private fun setFixedAmounts(fixedAmounts: List<FixedAmountUI>) {
        val items = fixedAmounts.map { amountUI ->
            FixedAmountItem(amountUI).apply {
                onClick = { onFixedAmountSelected(amountUI) }
            }
        }
        amountAdapter.setItems(items)
    }

    private fun onFixedAmountSelected(amount: FixedAmountUI) {
        with(binding.amountInput) {
            // Clearing focus first hides the keyboard before the amount is written into the input.
            clearFocus()
            setAmount(amount.amount)
        }
        // The intent carries only the numeric amount, not the currency.
        intentRelay.accept(TopUpIntent.FixedAmountSelected(amount.amount.amount))
        binding.list.requestFocus()
    }

    private fun setPaymentMethod(paymentMethod: PaymentMethod) {
        binding.paymentMethod.bind(
            paymentMethod,
            onClick = { topUpNavigation.onRetry() }
        )
    }

    private fun updateThreshold(threshold: Money) {
        // In auto-load mode, the threshold text replaces both balance containers.
        binding.currentBalanceContainer.isVisible = false
        binding.newBalanceContainer.isVisible = false
        val currency = threshold.currency.currencyCode
        binding.tvThresholdInfo.text = binding.getFormattedString(
            ResourceIds.autoLoadThresholdInfo,
            threshold.amount.formatCurrency(currency, autoTrim = true)
        )
    }
}
