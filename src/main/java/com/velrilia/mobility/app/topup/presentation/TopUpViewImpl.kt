/*
 * Draws top-up screen states into a view binding and turns user input into actions. States arrive
 * through stateConnector and are drawn by renderState. One-off effects arrive through uiConnector
 * and handleEffect, which starts checkout or passes completion or cancellation to TopUpNavigation.
 * uiEvents merges three sources: actions pushed into actionRelay by clicks, slides, presets and
 * focus; text changes of the amount field while it has focus; and the payment-method ids passed
 * in. The maxAmountReached flag is set on each Content render and read by the nested input filter,
 * and the global layout listener that tracks the keyboard is attached only between onStart and
 * onStop.
 */
package com.velrilia.mobility.app.topup.presentation

import android.os.Build
import android.text.InputFilter
import android.text.Spanned
import android.text.method.DigitsKeyListener
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import com.velrilia.mobility.app.slidetoactivate.SlideToActView
import com.velrilia.mobility.app.topup.nav.TopUpNavDirections.TopUpDestination
import com.velrilia.mobility.app.topup.nav.TopUpNavDirections.TopUpDestination.CREDIT_ACCOUNTS
import com.velrilia.mobility.app.topup.nav.TopUpNavDirections.TopUpDestination.SCAN_AND_GO_AUTO_LOAD_TOP_UP
import com.velrilia.mobility.app.topup.nav.TopUpNavDirections.TopUpDestination.SCAN_AND_GO_MANUAL_TOP_UP
import design.R as DesignR
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.Section
import imageloading.bindUrl
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import java.text.DecimalFormatSymbols
import java.util.UUID
import loadingoverlay.LoadingOverlayLayout
import loadingoverlay.addLoadingOverlay
import money.asMonetaryAmount
import moneymodel.MoneyModel
import pinconfig.PinConfigurationToggle
import rxui.ui
import strings.R
import topupbinding.TopUpBinding
import topupcontract.TopUpView
import topupcore.TopUpNavigation
import topupcore.topUpLogger
import topupitems.PresetAmountAdapterDelegate
import topupmodel.Balance
import topupmodel.PaymentMethodItem
import topupmodel.PresetAmountItem
import uiutils.hideKeyboard
import uiutils.resolveFloat
import uiutils.resolveResourceId
import uiutils.showKeyboard
import viewext.addKeyboardVisibilityListener
import viewext.isKeyboardVisible
import viewext.onNavigationClick
import viewext.title
import viewutils.isTalkbackEnabled
import viewutils.string
import viewutils.stringFormat

/**
 * initialCustomAmountValue seeds the amount field once in init, and topUpDestination picks the
 * toolbar title and the button and slider texts.
 */
internal class TopUpViewImpl(
    private val binding: TopUpBinding,
    onPaymentMethodSelected: Observable<Long>,
    startCheckout: (UUID) -> Unit,
    private val initialCustomAmountValue: String?,
    private val pinConfigurationToggle: PinConfigurationToggle,
    private val topUpNavigation: TopUpNavigation,
    private val topUpDestination: TopUpDestination,
) : TopUpView,
    ViewTreeObserver.OnGlobalLayoutListener,
    DefaultLifecycleObserver {

    /**
     * The getter builds a new connector through ui on every read, and each one renders through
     * renderState.
     */
    override val stateConnector: Function<Observable<TopUpState>, Disposable>
        get() = ui { state -> renderState(state) }

    /**
     * While true, the filter rejects every typed character; deletions still work because a
     * deletion's replacement is already empty.
     */
    private var maxAmountReached = false

    private val adapter = Section()
    /**
     * The !! throws at construction if the input layout has no edit text.
     */
    private val amountEditText = binding.amountInput.editText!!

    /**
     * The root gets a generated id so the overlay constraints below can point at it; this replaces
     * any id set in the layout.
     */
    private val rootLayout = binding.root.apply { id = View.generateViewId() }
    private val progressOverlay: LoadingOverlayLayout =
        rootLayout
            .addLoadingOverlay(
                title = rootLayout.context.getString(R.string.message_loading_general),
                subtitle = "",
            )
            .apply {
                // The raised elevation draws the overlay above siblings with a lower elevation.
                elevation = 10f
                // The cast assumes the root is a ConstraintLayout; MATCH_CONSTRAINT with all four
                // edges pinned to the root makes the overlay fill it.
                layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                    width = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
                    height = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
                    startToStart = rootLayout.id
                    endToEnd = rootLayout.id
                    topToTop = rootLayout.id
                    bottomToBottom = rootLayout.id
                }
            }

    /**
     * Carries the actions raised by click, slide, focus and preset callbacks into uiEvents.
     */
    private val actionRelay: Relay<TopUpAction> = PublishRelay.e()
    /**
     * The hasFocus filter drops text changes made while the field is unfocused. Blank text becomes
     * "0", so clearing a focused field emits CustomAmountChanged("0").
     */
    override val uiEvents: Observable<TopUpAction> =
        Observable.merge(
            actionRelay,
            qi.a_2.b(amountEditText)
                .filter { amountEditText.hasFocus() }
                .map { if (it.isBlank()) "0" else it.toString() }
                .map { TopUpAction.AmountAction.CustomAmountChanged(value = it) },
            onPaymentMethodSelected.map { TopUpAction.PresetSelected(id = it) },
        )

    /**
     * Built once and captures startCheckout for every effect it handles.
     */
    override val uiConnector: Function<Observable<TopUpEffect>, Disposable> = ui { effect ->
        handleEffect(
            startCheckout = startCheckout,
            effect = effect,
        )
    }

    init {
        binding.toolbar.run {
            // The when must cover every destination; both manual destinations share the credit
            // account title.
            title(
                resourceIdRes = when (topUpDestination) {
                    CREDIT_ACCOUNTS, SCAN_AND_GO_MANUAL_TOP_UP -> R.string.top_up_credit_account_title
                    SCAN_AND_GO_AUTO_LOAD_TOP_UP -> R.string.auto_load_setup_title
                },
            )
            // The keyboard is hidden before leaving the screen.
            onNavigationClick {
                amountEditText.hideKeyboard()
                topUpNavigation.navigateBack()
            }
        }

        binding.noCoveringCard.buttonNoCoveringCard.text = binding.string(R.string.auto_load_add_new_card_button_text)

        binding.presetAmounts.run {
            val groupAdapter: GroupAdapter<*> = GroupAdapter()
            groupAdapter.setHasStableIds(true)
            groupAdapter.h(this@TopUpViewImpl.adapter)
            adapter = groupAdapter
        }

        // Without TalkBack the root becomes focusable and the preset list takes initial focus, so
        // the amount field does not start focused and its focus listener stays silent.
        if (!binding.root.context.isTalkbackEnabled()) {
            binding.root.isFocusableInTouchMode = true
            binding.root.isFocusable = true

            // Keep the initial focus on the preset list instead of the amount input
            binding.presetAmounts.requestFocus()
        }

        // Taken from the default locale, e.g. "," in comma locales; the hint, the filter and the
        // allowed digits all use it, so they agree on one separator.
        val decimalSeparator = DecimalFormatSymbols.getInstance().decimalSeparator.toString()

        // On gaining focus, emits the current text, or "0" when blank, so the state learns the
        // custom field is active before anything is typed.
        amountEditText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                val amount = amountEditText.text.toString()
                val itemsEntered = if (amount.isBlank()) "0" else amountEditText.text.toString()
                actionRelay.accept(
                    TopUpAction.AmountAction.CustomAmountChanged(
                        value = itemsEntered,
                    ),
                )
            }
        }
        if (!amountEditText.context.isTalkbackEnabled()) {
            // Gives "0.00" or "0,00"; with TalkBack the hint is set in renderState from the min
            // and max messages instead.
            amountEditText.hint = "0${decimalSeparator}00"
        }

        val context = binding.root.context
        val hintColorRes = context.resolveResourceId(g.a_2.B)
        // The theme's alpha fraction is scaled to 0–255 and truncated, e.g. 0.6 gives 153.
        val hintAlpha = context.resolveFloat(DesignR.attr.custom_alphaTextViewSubtitle)
        amountEditText.setHintTextColor(
            ColorUtils.k(ContextCompat.c(context, hintColorRes), (255 * hintAlpha).toInt()),
        )

        // The filter and the key listener together allow only digits and the single separator.
        amountEditText.filters = arrayOf(AmountInputFilter(decimalSeparator))
        amountEditText.keyListener = DigitsKeyListener.getInstance("0123456789$decimalSeparator")
        // Set after the filters are installed, so the seeded value also passes through
        // AmountInputFilter.
        amountEditText.setText(initialCustomAmountValue)
        binding.amountInput.editText

        val clickAction = androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat.i
        binding.paymentMethod.root.run {
            // The payment method row opens the payment method list.
            setOnClickListener { onBackClicked(it) }
            ViewCompat.m0(this, clickAction, resources.getString(R.string.accessibility_action_payment_start), null)
        }
        binding.newBalance.text = null
        // INVISIBLE keeps the arrow's space in the layout until showBalances decides whether to
        // show it.
        binding.balanceArrow.visibility = View.INVISIBLE

        // Button and slider raise the same TopUpClicked action; applyButtonState shows only one of
        // them at a time.
        binding.sliderLayout.topUpBtn.setOnClickListener { onTopUpButtonClick(it) }
        binding.sliderLayout.slideToUpBtn.setOnSlideCompleteListener { onSlideCompleted(it) }
        binding.noCoveringCard.root.run {
            setOnClickListener { onInfoClicked(it) }
            ViewCompat.m0(this, clickAction, resources.getString(R.string.accessibility_action_payment_more_info), null)
        }

        binding.sliderLayout.apply {
            // Only the auto-load destination sets a completion icon on the slider.
            if (topUpDestination == SCAN_AND_GO_AUTO_LOAD_TOP_UP) {
                topUpBtn.setText(R.string.auto_load_add_a_card_to_activate_button_text_no_card)
                slideToUpBtn.text = string(R.string.auto_load_slide_to_enable_auto_load)
                slideToUpBtn.setCompleteIcon(DesignR.drawable.slide_complete)
            } else {
                topUpBtn.setText(R.string.add_payment_add_card)
                slideToUpBtn.text = string(R.string.top_up_credit_account_button)
            }
        }

        // The !! throws if the view tree has no lifecycle owner. Registering here is what makes
        // onStart and onStop add and remove the layout listener.
        binding.root.findViewTreeLifecycleOwner()!!.lifecycle.addObserver(this)
    }

    private fun onTopUpButtonClick(view: View) {
        actionRelay.accept(TopUpAction.TopUpClicked)
    }

    private fun onSlideCompleted(slideToAct: SlideToActView) {
        actionRelay.accept(TopUpAction.TopUpClicked)
    }

    private fun onKeyboardVisibilityChanged(visible: Boolean) {
        updateOverlayVisibility(visible)
    }

    private fun onBackClicked(view: View?) {
        amountEditText.hideKeyboard()
        topUpNavigation.openPaymentMethods()
    }

    private fun onInfoClicked(view: View?) {
        amountEditText.hideKeyboard()
        topUpNavigation.openMoreInfo()
    }

    private fun handleEffect(
        startCheckout: (UUID) -> Unit,
        effect: TopUpEffect,
    ) {
        topUpLogger().debug { "effect: $effect" }
        // Checkout hides the keyboard first; any other effect type is ignored.
        if (effect is TopUpEffect.StartCheckout) {
            amountEditText.hideKeyboard()
            startCheckout(effect.id)
        } else if (effect == TopUpEffect.Navigate.Completed) {
            // Resets the slider to its uncompleted position without animation before navigation
            // completes.
            binding.sliderLayout.slideToUpBtn.setCompleted(completed = false, isAnimated = false)
            topUpNavigation.onCompleted()
        } else if (effect == TopUpEffect.Navigate.Cancelled) {
            topUpNavigation.onCancelled()
        }
    }

    private fun renderState(state: TopUpState) {
        // Runs for every state type, including Loading and both failures, before the type-specific
        // drawing.
        applyButtonState(state)

        when {
            state is TopUpState.Loading -> {
                topUpNavigation.setLoading(false)
                progressOverlay.isVisible = true
            }

            state is TopUpState.Content -> {
                // In Content the navigation loading flag and the overlay both follow isLoading.
                topUpNavigation.setLoading(state.isLoading)
                progressOverlay.isVisible = state.isLoading

                showPresetAmounts(state.presetAmounts)
                showPaymentMethod(state.paymentMethod)

                // Threshold hides both balance containers and shows the threshold text; Change
                // shows the current and new balances.
                state.balanceInfo.let {
                    when (it) {
                        is TopUpState.BalanceInfo.Threshold -> showBalanceThreshold(it.threshold)
                        is TopUpState.BalanceInfo.Change -> showBalances(it.currentBalance, it.newBalance)
                    }
                }

                updateAmountError(state)

                if (state.isCustomAmountFocused) {
                    // Focus and cursor placement happen only when focus is gained, e.g. text
                    // "12.5" puts the cursor at 4; the keyboard is requested on every such render.
                    if (!amountEditText.hasFocus()) {
                        amountEditText.requestFocus()
                        amountEditText.setSelection(amountEditText.text.length)
                    }

                    amountEditText.showKeyboard(1)
                } else {
                    // Each Content render without custom focus empties the field.
                    amountEditText.setText(null)
                    amountEditText.hideKeyboard()
                }

                // Update amount input hint only in case accessibility is enabled
                if (binding.root.context.isTalkbackEnabled()) {
                    // With TalkBack the spoken hint joins the maximum message, then the minimum
                    // message.
                    val from = state.amountTexts.maxAmountMessage(binding.root.context)
                    val howMuch = state.amountTexts.minAmountMessage(binding.root.context)

                    binding.amountInput.hint = "$from $howMuch"
                }
            }

            // The two failure kinds show different toasts, one on each render of that state.
            state is TopUpState.Failure.First ->
                Toast.makeText(binding.root.context, R.string.top_up_on_error_credit_account_message, Toast.LENGTH_LONG).show()

            state is TopUpState.Failure.Second ->
                Toast.makeText(binding.root.context, R.string.top_up_on_error_pre_paid_message, Toast.LENGTH_LONG).show()
        }
    }

    private fun applyButtonState(state: TopUpState) {
        // The button is disabled and the slider locked from the same flag.
        binding.sliderLayout.topUpBtn.isEnabled = state.isTopUpEnabled
        binding.sliderLayout.slideToUpBtn.setLocked(!state.isTopUpEnabled)

        // The plain button replaces the slider when TalkBack or the PIN configuration is on
        binding.sliderLayout.run {
            // Rechecked on every render, so a TalkBack or PIN toggle change shows on the next
            // state.
            topUpBtn.isVisible = binding.root.context.isTalkbackEnabled() || pinConfigurationToggle.isEnabled()
            slideToUpBtn.isVisible = !topUpBtn.isVisible
        }
    }

    private fun updateOverlayVisibility(visible: Boolean) {
        // While the keyboard is up, the card note, payment row and button area are hidden; they
        // return once it closes.
        binding.noCoveringCard.root.isVisible = !visible
        binding.paymentMethod.root.isVisible = !visible
        binding.sliderLayout.root.isVisible = !visible
    }

    private fun getAmountText() = amountEditText.text.toString()

    private fun showBalances(
        currentBalance: Balance,
        newBalance: Balance?,
    ) {
        binding.currentBalanceContainer.isVisible = true
        binding.newBalanceContainer.isVisible = true
        binding.tvThresholdInfo.isVisible = false

        binding.currentBalance.run {
            text = currentBalance.formatted
            isVisible = true
        }
        if (newBalance != null) {
            // Only a strictly larger new amount shows the arrow and the new balance, e.g. current
            // 10 and new 10 shows neither. Only amounts are compared, not currencies.
            if (newBalance.money.amount > currentBalance.money.amount) {
                binding.balanceArrow.isVisible = true
                binding.newBalance.text = newBalance.formatted
            } else {
                binding.balanceArrow.isVisible = false
                binding.newBalance.text = null
            }
        } else {
            binding.balanceArrow.isVisible = false
            binding.newBalance.text = null
        }
    }

    private fun updateAmountError(state: TopUpState.Content) {
        // Updated here so the filter blocks the next keystroke once this state reports the
        // maximum.
        maxAmountReached = state.amountError == TopUpState.Content.AmountError.MAX_AMOUNT

        (state.balanceInfo as? TopUpState.BalanceInfo.Change)
            ?.warning
            ?.run {
                binding.error.text = state.amountTexts.warningText(binding.root.context)
                binding.error.isVisible = true
            }
            ?: run {
                binding.error.text = null
                binding.error.isVisible = false
            }

        // An empty field never shows a field error, so a MIN_AMOUNT state with nothing typed stays
        // quiet.
        if (amountEditText.text.isNotBlank()) {
            binding.amountInput.error =
                when (state.amountError) {
                    TopUpState.Content.AmountError.MIN_AMOUNT -> state.amountTexts.minAmountMessage(binding.root.context)
                    TopUpState.Content.AmountError.MAX_AMOUNT -> state.amountTexts.maxAmountMessage(binding.root.context)
                    else -> null
                }
        } else {
            binding.amountInput.error = null
        }

        // The warning and the field error are joined with a space, e.g. "W E", or the warning
        // alone when the field has no error.
        val errorText = binding.error.text?.toString().orEmpty()
        val amountError = binding.amountInput.error
        ViewCompat.J0(
            binding.sliderLayout.btnPayContainer,
            if (amountError != null) "$errorText $amountError" else errorText,
        )
    }

    private fun showPresetAmounts(items: List<PresetAmountItem>) {
        // Preset items are rebuilt on each Content render. Each click emits the item's amount and
        // returns focus to the list, taking it from the amount field.
        adapter.a0(
            items.map { item ->
                PresetAmountAdapterDelegate(value = item).apply {
                    setOnClick {
                        actionRelay.accept(
                            TopUpAction.AmountAction.PresetAmountSelected(
                                amount = item.money.amount,
                            ),
                        )
                        binding.presetAmounts.requestFocus()
                    }
                }
            },
        )
    }

    private fun showPaymentMethod(paymentMethod: PaymentMethodItem) {
        binding.paymentMethod.run {
            paymentMethodIcon.bindUrl(paymentMethod.iconUrl)
            cardName.text = paymentMethod.name
            cardNumber.text = paymentMethod.number

            // Reads as the section title, then the name, then the number, separated by spaces.
            root.contentDescription =
                root.resources.getString(R.string.topup_screen_payment_method_title) +
                " ${paymentMethod.name}" +
                " ${paymentMethod.number}"
        }
    }

    private fun showBalanceThreshold(threshold: MoneyModel) {
        binding.currentBalanceContainer.isVisible = false
        binding.newBalanceContainer.isVisible = false

        binding.tvThresholdInfo.run {
            // The threshold amount is formatted with its currency code and inserted into the
            // connection message.
            text =
                binding.stringFormat(
                    R.string.top_up_credit_account_top_up_option_activity_card_connection_message,
                    threshold.amount.asMonetaryAmount(threshold.currency.currencyCode, true),
                )
            isVisible = true
        }
    }

    override fun onGlobalLayout() {
        // On API 30 and above, keyboard changes reach onKeyboardVisibilityChanged through a
        // listener; below it, visibility is checked on every layout pass.
        if (Build.VERSION.SDK_INT >= 30) {
            topUpLogger().debug { "Android R Keyboard" }
            rootLayout.addKeyboardVisibilityListener(::onKeyboardVisibilityChanged)
        } else {
            updateOverlayVisibility(rootLayout.isKeyboardVisible())
        }
    }

    /**
     * Pairs with onStop, so layout callbacks only run while the lifecycle is at least started.
     */
    override fun onStart(owner: LifecycleOwner) {
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    override fun onStop(owner: LifecycleOwner) {
        binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }

    // Rejects input once the maximum is reached, after a leading zero, for a misplaced
    // separator, or past two decimals
    private inner class AmountInputFilter(private val separator: String) : InputFilter {
        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned,
            dStart: Int,
            dEnd: Int,
        ): CharSequence? {
            // Splitting "12.3" gives "12" and "3". Decimals count as complete when the fraction
            // has two or more digits and the cursor is past the integer part: "12.34" blocks input
            // at position 5 but allows it at position 1.
            val decimalSeparatorParts = dest.split(separator)
            val decimalsComplete =
                decimalSeparatorParts.size > 1 &&
                    decimalSeparatorParts[1].length > 1 &&
                    dStart > decimalSeparatorParts[0].length

            // Returning "" drops the input and returning source keeps it as typed. A separator is
            // refused in an empty field or when one already exists, and text starting with "0"
            // refuses any insertion, e.g. "0" followed by "5".
            return if (
                maxAmountReached ||
                dest.startsWith("0") ||
                (source == separator && dest.isEmpty()) ||
                (source == separator && dest.contains(separator, true)) ||
                decimalsComplete
            ) {
                ""
            } else {
                source
            }
        }
    }
}
