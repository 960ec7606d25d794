/*
 * Binds the top-up payment screen to an MVI loop. The constructor sets up the toolbar, list,
 * amount input, footer and keyboard handling once, and actionStream merges the resulting events.
 * getDisposer renders each State: amount limits reach the input only on the first Content state,
 * and the amount is refilled only while the field is empty. effectReaction routes each
 * CheckoutEffect to the CheckoutListener. The amount input and intentRelay are shared by rendering
 * and user input, so a fixed amount pick both rewrites the input and emits an event.
 */
package checkout

import checkout.State.Description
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
import com.xwray.groupie.GroupAdapter as BookingAdapter
import com.xwray.groupie.Section as ModelController
import app.ext.formatCurrency
import app.ext.getFormattedString
import app.ext.getString3
import app.ext.hideSoftKeyboard
import app.ext.isEnterKey
import app.ext.isScreenReaderEnabled
import app.ext.resolveDimension
import app.ext.resolveColorResourceId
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
import app.wallet2.WalletService
import app.topup.styles.TopUpStyles
import app.ui.applyInsets
import app.ime.findObserverForView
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
 * AmountEvent. It renders TopUpState and reacts to CheckoutEffect on the payment screen.
 */
class TopUpViewImpl(
    private val binding: PaymentScreenBinding,
    onPaymentMethodSelected: Observable<Long>,
    private val pinConfigurationToggle: PinConfigurationToggle,
    private val topUpNavigation: CheckoutListener,
    private val topUpDestination: TopUpNavDirections.TopUpDestination
) : Screen<State, AmountEvent, CheckoutEffect> {

    /**
     * Becomes true after the first Content state, so currency and limits are passed to the amount
     * input once and later states never reinitialize it.
     */
    private var initialAmountApplied: Boolean = false

    /**
     * This is the only group added to the list adapter, and setFixedAmounts replaces its items on
     * every Content state.
     */
    private val amountAdapter: ModelController = ModelController()
    /**
     * Its visibility follows the loading flag in getDisposer, and it is given the loadingTopUp
     * string as its in-progress announcement.
     */
    private val loadingIndicator: LoadingView = binding.root.obtainConstraintLoadingView(
        loadingInProgressAnnouncement = binding.root.context.getString(ResourceIds.loadingTopUp),
        loadingCompletedAnnouncement = ""
    )

    private fun effectLog(effect: CheckoutEffect) = "effect: $effect"

    init {
        // Pads the bottom of the content by the accumulated bottom margin reported by the inset
        // handling, so the lowest views stay clear of that space.
        binding.contentLayout.applyInsets { margin ->
            updatePaddingRelative(
                bottom = margin.accumulatedMarginBottom
            )
        }

        binding.toolbar.apply {
            // The when is an expression, so it must cover every destination; the title choice has
            // to be extended here whenever a destination is added.
            setToolbarTitleRes(
                when (topUpDestination) {
                    TopUpNavDirections.TopUpDestination.CREDIT_ACCOUNTS,
                    TopUpNavDirections.TopUpDestination.SCAN_AND_GO_MANUAL_TOP_UP -> ResourceIds.topUpTitle
                    TopUpNavDirections.TopUpDestination.SCAN_AND_GO_AUTO_LOAD_TOP_UP -> ResourceIds.autoLoadTitle
                }
            )
            setUpNavigation { topUpNavigation.onRetry() }
        }

        binding.headerBinding.message.text = binding.getString3(ResourceIds.headerLabel)

        binding.list.apply {
            // Stable ids let the adapter keep item identity when update swaps the fixed amount
            // items.
            adapter = BookingAdapter<com.xwray.groupie.GroupieViewHolder>().also {
                it.setHasStableIds(true)
                it.add(amountAdapter)
            }
        }

        // Without a screen reader the root becomes focusable and the list takes focus at start;
        // with one, initial focus is left to the accessibility service.
        if (!isScreenReaderEnabled(binding.root.context)) {
            binding.root.isFocusable = true
            binding.root.isFocusableInTouchMode = true
            binding.list.requestFocus()
        }

        binding.amountInput.apply {
            setMoneyTextAppearance(TopUpStyles.moneyText)
            val hintColorRes = context.resolveColorResourceId(android.R.attr.textColorHint)
            // The hint alpha is a fraction scaled to 0..255 and truncated, so 0.5 gives 127.
            val hintAlpha = context.resolveDimension(ThemeAttrs.hintAlpha)
            setMoneyHintColor(
                ColorUtils.setAlphaComponent(
                    ContextCompat.getColor(context, hintColorRes),
                    (255 * hintAlpha).toInt()
                )
            )
            // Any loss of focus hides the keyboard, which covers both the Done/Enter path below
            // and fixed amount picks that clear focus.
            setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    binding.amountInput.hideSoftKeyboard()
                }
            }

            // Done or Enter moves the focus away from the amount input
            binding.amountInput.setOnEditorActionListener { view, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_DONE || event.isEnterKey()) {
                    view.clearFocus()
                    binding.contentLayout.requestFocus()
                    // Returning true consumes the action, so the IME's default handling does not
                    // also run.
                    return@setOnEditorActionListener true
                }
                return@setOnEditorActionListener false
            }
        }

        // The second balance row starts invisible but keeps its layout space until showBalances
        // decides whether a higher new balance exists.
        binding.label4.text = null
        binding.secondRow.visibility = View.INVISIBLE

        // The button and the slider emit the same TopUp event, and updatePayButton shows only one
        // of them at a time.
        binding.footerBinding.button.setOnClickListener {
            intentRelay.accept(AmountEvent.TopUp)
        }

        binding.footerBinding.slider.setOnSlideCompleteListener {
            intentRelay.accept(AmountEvent.TopUp)
        }

        binding.headerBinding.root.apply {
            setOnClickListener { topUpNavigation.onBackPressed() }
            // Only the spoken label of the click action is replaced; the click itself still runs
            // onBackPressed.
            ViewCompat.replaceAccessibilityAction(
                this,
                AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK,
                resources.getString(ResourceIds.headerAction),
                null
            )
        }

        val footer = binding.footerBinding
        // Only the auto-load destination gets a custom complete icon; the other destinations keep
        // the slider's default icon.
        if (topUpDestination == TopUpNavDirections.TopUpDestination.SCAN_AND_GO_AUTO_LOAD_TOP_UP) {
            footer.button.setText(ResourceIds.autoLoadButton)
            footer.slider.text = footer.getString3(ResourceIds.autoLoadSlide)
            footer.slider.setCompleteIcon(ThemeDrawables.autoLoadCompleteIcon)
        } else {
            footer.button.setText(ResourceIds.topUpButton)
            footer.slider.text = footer.getString3(ResourceIds.slideToTopUp)
        }

        // The root must already have a lifecycle owner at construction, otherwise the !! throws.
        // Collection stops with that owner's scope, and if no IME observer is found nothing is
        // collected.
        binding.root.findViewTreeLifecycleOwner()!!.lifecycleScope.launch {
            binding.root.findObserverForView()?.observeImeVisibility()?.collect { keyboardVisible ->
                log.debug { "keyboard visibility change: $keyboardVisible" }
                setKeyboardVisibility(keyboardVisible)
            }
        }
    }

    /**
     * Declared after init, but init only reads it inside click callbacks that run after
     * construction has finished, by which time it is initialized.
     */
    private val intentRelay: Relay<AmountEvent> = PublishRelay.create()
    /**
     * The AmountChanged mapping reads focus and error state when each value arrives, so every
     * event reflects the input at the moment of that change.
     */
    private val intents: Observable<AmountEvent> = Observable.merge(
        intentRelay,
        binding.amountInput.getAmountChanges().asObservable().map {
            AmountEvent.AmountChanged(it, binding.amountInput.hasFocus(), binding.amountInput.hasError)
        },
        onPaymentMethodSelected.map { AmountEvent.ChangePaymentMethod(it) }
    )

    private val effectConsumer: Function<Observable<CheckoutEffect>, Disposable> =
        UiBinder.uiReaction { effect ->
            log.debug { effectLog(effect) }

            when (effect) {
                is CheckoutEffect.NavigateToCheckout -> {
                    topUpNavigation.navigateToOrder(effect.orderId)
                }
                is CheckoutEffect.PaymentResultEffect.Error -> {
                    // Resets the slider to not completed, so the user can slide again after a
                    // failed payment.
                    binding.footerBinding.slider.setCompleted(false, false)
                    when (effect.result) {
                        WalletService.AddFundsResult.FundsFailure.GenericFailure -> topUpNavigation.showError()
                        WalletService.AddFundsResult.FundsFailure.InvalidPaymentMethod -> topUpNavigation.onAddCard()
                    }
                }
                CheckoutEffect.PaymentResultEffect.Success -> {
                    topUpNavigation.showLoading()
                }
                CheckoutEffect.FailureEffect.GenericError -> {
                    topUpNavigation.showPaymentSuccess()
                }
            }
        }

    override fun effectReaction(): Function<Observable<CheckoutEffect>, Disposable> {
        // Returns the same reaction instance on every call.
        return effectConsumer
    }

    override fun actionStream(): Observable<AmountEvent> {
        return intents
    }

    override fun getDisposer(): Function<Observable<State>, Disposable> =
        UiBinder.uiReaction { state ->
            updatePayButton(state)

            when (state) {
                State.DisabledTopUp -> {
                    topUpNavigation.setBlocked(false)
                    loadingIndicator.visibility = View.VISIBLE
                }
                is State.Content -> {
                    topUpNavigation.setBlocked(state.loading)
                    loadingIndicator.isVisible = state.loading
                    // Currency comes from the max limit, and the min and max dynamic amounts bound
                    // the input.
                    if (!initialAmountApplied) {
                        binding.amountInput.initialize(
                            state.amountLimits.maxDynamicAmount.currency,
                            state.amountLimits.minDynamicAmount,
                            state.amountLimits.maxDynamicAmount
                        )
                        initialAmountApplied = true
                    }
                    // A non-null amountInserted is applied only while the field is empty, so a
                    // typed value is never overwritten; after the user clears the field, the next
                    // Content state refills it.
                    if (binding.amountInput.getAmountText().isEmpty() && state.amountInserted != null) {
                        binding.amountInput.setAmount(state.amountInserted)
                    }
                    setFixedAmounts(state.fixedAmounts)
                    setPaymentMethod(state.paymentMethod)
                    // Auto-load descriptions show a threshold line, and balance descriptions show
                    // the current and new balance rows.
                    when (val info = state.balanceInfo) {
                        is Description.AutoLoadDescription -> updateThreshold(info.threshold)
                        is Description.BalancesDescription -> showBalances(info.currentBalance, info.newBalance)
                    }

                    updateBalanceMessage(state)
                }
                is State.TopUpEnabledState.DisabledState -> Toast.makeText(
                    binding.root.context,
                    ResourceIds.topUpGenericError,
                    Toast.LENGTH_LONG
                ).show()
                is State.TopUpEnabledState.EnabledState -> Toast.makeText(
                    binding.root.context,
                    ResourceIds.topUpUnsupportedError,
                    Toast.LENGTH_LONG
                ).show()
            }
        }

    private fun updatePayButton(state: State) {
        with(binding.footerBinding) {
            button.isEnabled = state.topUpEnabled
            slider.setLocked(!state.topUpEnabled)

            // The button shows when a screen reader is on or the initial PIN setting is enabled;
            // otherwise it is hidden.
            button.isVisible =
                isScreenReaderEnabled(binding.root.context) || pinConfigurationToggle.initialPinEnabled

            // Reading button.isVisible right after setting it makes the slider its exact
            // complement, so one of the two is always shown.
            slider.visibility = if (button.isVisible) View.GONE else View.VISIBLE
        }
    }

    private fun setKeyboardVisibility(isKeyboardVisible: Boolean) {
        log.debug { "enableViewCustomTopUp keyboard visible: $isKeyboardVisible" }

        // While the keyboard is up, the header, payment method and footer are hidden to leave room
        // for the amount input.
        binding.headerBinding.root.isVisible = !isKeyboardVisible
        binding.paymentMethod.isVisible = !isKeyboardVisible
        binding.footerBinding.root.isVisible = !isKeyboardVisible
    }

    private fun showBalances(currentBalance: BalanceUI, newBalance: BalanceUI?) {
        binding.firstRow.isVisible = true
        binding.secondRow.isVisible = true
        binding.label5.isVisible = false
        binding.label2.text = currentBalance.formatAmount()
        binding.label2.isVisible = true
        if (newBalance != null) {
            // The new balance appears only when it is strictly greater, so a current 10.00 and new
            // 10.00 hides the row and clears its text.
            if (newBalance.amount.amount > currentBalance.amount.amount) {
                binding.secondRow.visibility = View.VISIBLE
                binding.label4.text = newBalance.formatAmount()
            } else {
                binding.secondRow.visibility = View.GONE
                binding.label4.text = null
            }
        } else {
            binding.secondRow.visibility = View.GONE
        }
    }

    private fun updateBalanceMessage(state: State.Content) {
        // The max balance label shows only when a balances description carries a newBalanceError;
        // auto-load descriptions never show it.
        val balances = state.balanceInfo as? Description.BalancesDescription
        if (balances?.newBalanceError != null) {
            binding.label6.text = state.amountLimits.formatMaxBalanceLabel(binding.root.context)
            binding.label6.isVisible = true
        } else {
            binding.label6.text = null
            binding.label6.isVisible = false
        }
        // The button container's state description mirrors label6, so screen readers hear the
        // limit message, or an empty description once it is cleared.
        ViewCompat.setStateDescription(
            binding.footerBinding.buttonContainer,
            binding.label6.text?.toString() ?: ""
        )
    }

    private fun setFixedAmounts(fixedAmounts: List<FixedAmountUI>) {
        // Items are rebuilt on every Content state, and each click lambda captures its own
        // amountUI.
        val items = fixedAmounts.map { amountUI ->
            FixedAmountItem(amountUI).apply {
                onClick = { onFixedAmountSelected(amountUI) }
            }
        }
        amountAdapter.update(items)
    }

    private fun onFixedAmountSelected(amount: FixedAmountUI) {
        with(binding.amountInput) {
            // Clearing focus first hides the keyboard through the focus listener before the amount
            // is written.
            clearFocus()
            setAmount(amount.amount)
        }
        // The highlight event carries the raw numeric amount, and focus then returns to the list.
        intentRelay.accept(AmountEvent.HighlightFixedAmount(amount.amount.amount))
        binding.list.requestFocus()
    }

    private fun setPaymentMethod(paymentMethod: PaymentMethod?) {
        // The view is rebound on every Content state, including with a null method.
        binding.paymentMethod.bind(
            paymentMethod,
            clickListener = { topUpNavigation.showError() }
        )
    }

    private fun updateThreshold(threshold: Money) {
        // Auto-load mode hides both balance rows and shows only label5 with the formatted
        // threshold.
        binding.firstRow.isVisible = false
        binding.secondRow.isVisible = false
        val currency = threshold.currency.currencyCode
        // The threshold is formatted with its own currency code, dropping trailing zero fractions.
        binding.label5.text = binding.getFormattedString(
            ResourceIds.autoLoadThresholdInfo,
            formatCurrency(threshold.amount, currency, shouldHideTrailingFractionZeroes = true)
        )
    }
}
