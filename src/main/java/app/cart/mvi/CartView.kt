/*
 * Renders the cart screen and turns user input into two output streams. One is cart actions on
 * actionRelay, exposed by actionStream. The other is navigation requests on navigationRelay,
 * exposed by state() for the host. Three input streams come in: PaymentState values rendered by
 * onViewState, CartEffect values handled by handleEffect, and CheckoutEvent values from the host
 * handled by handleInput. handleInput mostly turns the events back into cart actions. Each Content
 * render rebuilds the list and leaves at most one of five bottom buttons visible. The list adapter
 * is attached only on the first Content state.
 */
package app.cart.mvi

import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.CartBinding
import app.cart.CartTotalUiModel
import app.cart.ui2.CartEntryUiModel
import app.cart.ui.CartEntryItem
import app.cart.ui.EmptyCartItem
import app.cart.ui.createCartEntryItem
import app.checkout2.CartEntry
import app.checkout2.PromoCodeConfigurationToggle
import androidx.core.view.MenuItemCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat
import app.design.AppColors
import app.design.StringRes
import app.environment.ApiEnvironment
import app.ext.getString2
import app.ext.resolveThemeColor
import app.res3.GooglePayConfiguration
import app.lifecycle.MenuIds
import app.lifecycle.ScreenIds
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.Section
import app.mvi.Screen
import app.mvi.UiBinder
import app.payment.PaymentMethod
import com.jakewharton.rxrelay2.PublishRelay
import app.resources.ResourceIds
import app.theme.ThemeAttrs
import app.tracking.Tracker
import app.tracking.TrackingParameter
import app.ui.InsetsAccumulator
import app.ui.applyEdgeToEdgeInsets
import app.ui.setToolbarTitleRes
import app.ui.swipe.SwipeToDeleteCallback
import com.google.android.material.snackbar.Snackbar
import app.cart.PromoResult
import com.velrilia.mobility.app.paymentmethods.ui.widget.PaymentMethodView
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.Observable

class CartView(
    private val binding: CartBinding,
    private val promoCodeConfigurationToggle: PromoCodeConfigurationToggle,
    private val analyticsTracker: Tracker,
    private val apiEnvironment: ApiEnvironment,
    private val googlePayConfiguration: GooglePayConfiguration
) : Screen<PaymentState, CartAction, CartEffect>, CheckoutStore {

    /**
     * Makes sure "view_cart" is tracked only once per CartView instance, on the first Content
     * render.
     */
    private var viewCartTracked = false

    /**
     * Stored as fields so that every render passes the same two callback instances to each created
     * list item.
     */
    private val onItemClick: (CartEntryItem) -> Unit = this::onItemClick
    private val onItemRemove: (CartEntryItem) -> Unit = this::onItemRemoveRequested

    /**
     * Groupie shows the EmptyCartItem placeholder whenever this section holds no items, so an
     * empty update shows the empty-cart row.
     */
    private val concatAdapter = Section().apply { setPlaceholder(EmptyCartItem()) }
    private val itemsAdapter = GroupAdapter<GroupieViewHolder>().apply {
        setHasStableIds(true)
        add(concatAdapter)
    }

    /**
     * A PublishRelay keeps no history, so any action emitted before the consumer subscribes is
     * dropped.
     */
    private val actionRelay = PublishRelay.create<CartAction>()

    override fun actionStream(): Observable<CartAction> = actionRelay

    /**
     * Built once and returned on every call to effectReaction().
     */
    private val effectReaction: Function<Observable<CartEffect>, Disposable> = UiBinder.uiReaction(this::handleEffect)

    override fun effectReaction() = effectReaction
    /**
     * Unlike effectReaction, this builds a new reaction each time it is called.
     */
    override fun getDisposer(): Function<Observable<PaymentState>, Disposable> = UiBinder.uiReaction(this::onViewState)

    init {
        // The inset callback overwrites only the bottom padding with the accumulated inset.
        // consume = true stops the insets from reaching further views.
        binding.root.applyEdgeToEdgeInsets(consume = true, block = this::applyBottomInset)
        setupToolbar(binding.toolbar)
        setupRecyclerView(binding.itemList)

        binding.cancelButton.setOnClickListener(this::onSignUpClick)
        // The slider and the Google Pay button send the same Submit action, so this view does not
        // tell them apart.
        binding.sliderView.setOnBuyActionListener { this.onBuyAction() }

        binding.googlePayButton.configure(
            googlePayGateway = apiEnvironment.gateway,
            googlePayMerchantId = apiEnvironment.gatewayMerchantId,
            allowedCardPaymentNetworks = googlePayConfiguration.allowedCardPaymentNetworks
        )
        binding.googlePayButton.setOnClickListener(this::onGooglePayClick)
        binding.checkoutButton.setOnClickListener(this::onSplitPaymentClick)

        binding.payHeader.message.setText(binding.getString2(ResourceIds.cart_sales_terms))
        binding.payHeader.root.setOnClickListener(this::onCartTotalClick)

        // When promo codes are disabled, no promo-entry listener is set here at all.
        if (promoCodeConfigurationToggle.promoCodeEnabled) {
            binding.totalView.setOnEnterPromoClickListener(this::onEnterPromoClick)
        }

        // Gives the pay header's click action a descriptive spoken label for accessibility
        // services.
        ViewCompat.replaceAccessibilityAction(
            binding.payHeader.root,
            AccessibilityActionCompat.ACTION_CLICK,
            binding.root.resources.getString(ResourceIds.cart_sales_terms_action),
            null
        )

        binding.confirmButton.setOnClickListener(this::onSetupClick)
    }

    /**
     * This is initialized after the init block. That works only because init just registers
     * listeners, and they touch the relay later on click. Calling any emitter from init would hit
     * a null relay.
     */
    private val navigationRelay = PublishRelay.create<CheckoutStore.CheckoutAction>()

    override fun state(): Observable<CheckoutStore.CheckoutAction> = navigationRelay

    /**
     * Host events arrive through this reaction. It is also initialized after init, and it is built
     * once.
     */
    private val reducer: Function<Observable<CheckoutStore.CheckoutEvent>, Disposable> = UiBinder.uiReaction(this::handleInput)

    override fun reducer() = reducer

    private fun onSetupClick(view: View) {
        navigationRelay.accept(CheckoutStore.CheckoutAction.SetupPaymentMethods)
    }

    private fun applyBottomInset(view: View, insets: InsetsAccumulator) {
        view.setPaddingRelative(
            view.paddingStart,
            view.paddingTop,
            view.paddingEnd,
            insets.accumulatedPaddingBottom
        )
    }

    private fun onSignUpClick(view: View) {
        navigationRelay.accept(CheckoutStore.CheckoutAction.StartSignup)
    }

    private fun onBuyAction() {
        actionRelay.accept(CartAction.Submit)
    }

    private fun onGooglePayClick(view: View) {
        actionRelay.accept(CartAction.Submit)
    }

    private fun onSplitPaymentClick(view: View) {
        actionRelay.accept(CartAction.SubmitSplitPayment)
    }

    private fun onCartTotalClick(view: View) {
        actionRelay.accept(CartAction.RequestViewSalesTerms)
    }

    /**
     * Asks the host to change the quantity. The new quantity returns later as EntryQuantityUpdated
     * in handleInput.
     */
    private fun onItemClick(item: CartEntryItem) {
        navigationRelay.accept(
            CheckoutStore.CheckoutAction.ChangeQuantity(item.model.entry)
        )
    }

    /**
     * Each effect becomes either a navigation request for the host or a locally shown message.
     */
    private fun handleEffect(effect: CartEffect) = with(CartLog.logger) {
        debug { "effect: $effect" }

        when (effect) {
            CartEffect.PromptClear -> navigationRelay.accept(CheckoutStore.CheckoutAction.ShowClearDialog)
            is CartEffect.StartCheckout -> {
                // The begin_checkout event is tracked before the checkout request is forwarded.
                analyticsTracker.trackEvent("begin_checkout")
                navigationRelay.accept(CheckoutStore.CheckoutAction.StartCheckout(effect.orderData))
            }
            is CartEffect.StartSplitPayment -> navigationRelay.accept(CheckoutStore.CheckoutAction.StartSplitPayment(effect.paymentMethod))
            is CartEffect.ShowSalesTerms -> navigationRelay.accept(CheckoutStore.CheckoutAction.ShowSalesTerms(effect.termsUrl))
            CartEffect.CreatePassword -> navigationRelay.accept(CheckoutStore.CheckoutAction.CreatePassword)
            is CartEffect.FailedToApplyPromoCode -> showError(effect.reason)
            is CartEffect.CartOperationTriggeredPromotionError -> showError(effect.reason)
            // This dialog carries a title only and passes null as the message.
            CartEffect.CatalogProductNotFound -> {
                val title = binding.root.context.getString(ResourceIds.cart_error_product_not_found)
                navigationRelay.accept(CheckoutStore.CheckoutAction.ShowErrorDialog(title, null))
            }
            // Generic and network errors appear as long snackbars rather than dialogs.
            CartEffect.ErrorType.Generic -> Snackbar.make(
                binding.root,
                ResourceIds.cart_error_generic,
                Snackbar.LENGTH_LONG
            ).show()
            CartEffect.ErrorType.Network -> Snackbar.make(
                binding.root,
                ResourceIds.cart_error_network,
                Snackbar.LENGTH_LONG
            ).show()
        }
    }

    /**
     * The clear-cart menu item is enabled only for a Content state with entries. Loading and Error
     * states disable it.
     */
    private fun onViewState(state: PaymentState) = with(CartLog.logger) {
        debug { "state: $state" }

        binding.toolbar.menu
            .findItem(ScreenIds.action_clear_cart)
            .isEnabled = state is PaymentState.Content && state.entries.isNotEmpty()

        when (state) {
            is PaymentState.Loading -> {
                /* no-op */
            }
            is PaymentState.Content -> {
                renderContent(state)
                // The adapter is attached on the first Content state only. At that moment the
                // restoration policy moves from PREVENT, set in setupRecyclerView, to ALLOW. This
                // lets the RecyclerView restore its scroll position only once real rows exist.
                if (binding.itemList.adapter == null) {
                    binding.itemList.adapter = itemsAdapter
                    itemsAdapter.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.ALLOW)
                }
            }
            is PaymentState.Error -> {
                // An error state shows a short toast and logs the same text. It leaves the rest of
                // the screen as the last Content render left it.
                val message = "Error!\n${state.message}"
                Toast.makeText(binding.root.context, message, Toast.LENGTH_SHORT).show()
                error { message }
            }
        }
    }

    private fun renderContent(state: PaymentState.Content) {
        // The total and payment method views update first. The list and buttons update afterwards.
        updateCartTotal(binding, state.entries, state.totalUiModel)
        updatePaymentMethod(
            binding,
            state.isDiscountedTotalZero,
            state.entries,
            state.selectedPaymentMethod,
            state.isReady
        )

        if (!viewCartTracked) {
            viewCartTracked = true

            analyticsTracker.trackEventWithParameters(
                "view_cart", listOf(
                    TrackingParameter.FACTORY.createMapParameter(
                        "items",
                        state.entries.map { it.entry }.associate<CartEntry, Any, Any> { it.productKey to it.description.name }
                    )
                )
            )
        }

        // Replaces the section contents on every Content render. An empty list brings back the
        // placeholder.
        concatAdapter
            .update(
                state.entries
                    .map { it.createCartEntryItem(onItemClick, onItemRemove) }
                    .toList()
            )

        binding.apply {
            // Branches are checked in order and the first match wins. Example: with entries, a
            // provisioned account, no setup needed, a zero discounted total and Google Pay
            // selected, the slider is shown rather than the Google Pay button.
            when {
                // Passing null hides all five buttons.
                state.entries.isEmpty() -> showOnlyButton(null)
                !state.isAccountProvisioned -> showOnlyButton(cancelButton)
                state.shouldSetupPaymentMethods -> showOnlyButton(confirmButton)
                state.isDiscountedTotalZero -> {
                    showOnlyButton(sliderView)
                    binding.sliderView.isEnabled = state.entries.isNotEmpty() && state.isReady
                }
                state.selectedPaymentMethod is PaymentMethod.GooglePayPaymentMethod -> {
                    showOnlyButton(googlePayButton)
                    binding.googlePayButton.isEnabled =
                        state.entries.isNotEmpty() && state.isReady
                }
                state.selectedPaymentMethod is PaymentMethod.SplitPaymentMethod -> {
                    showOnlyButton(checkoutButton)
                    // The split-payment button depends only on isReady.
                    binding.checkoutButton.isEnabled =
                        state.isReady
                }
                else -> {
                    showOnlyButton(sliderView)
                    binding.sliderView.isEnabled = state.entries.isNotEmpty() && state.isReady
                }
            }
            // The pay header is hidden unless the state reports entriesNotEmpty.
            binding.payHeader.root.visibility = if (!state.entriesNotEmpty) View.GONE else View.VISIBLE
        }
    }

    /**
     * The method view is visible only when there are entries and the discounted total is not zero.
     * It is still bound whenever entries exist, even while hidden. When the state is not ready,
     * the view is told to warn about using the method.
     */
    private fun updatePaymentMethod(
        binding: CartBinding,
        isCartDiscountedToZero: Boolean,
        entries: List<CartEntryUiModel>,
        paymentMethod: PaymentMethod?,
        canUsePaymentMethodForCheckout: Boolean
    ) {
        binding.methodView.visibility =
            if (entries.isNotEmpty() && !isCartDiscountedToZero) View.VISIBLE else View.GONE
        if (entries.isNotEmpty()) {
            binding.methodView.bind(
                paymentMethod, forceWarnAboutUsage = !canUsePaymentMethodForCheckout,
                clickListener = this@CartView::onPaymentMethodClick
            )
        }
    }

    private fun updateCartTotal(
        binding: CartBinding,
        entries: List<CartEntryUiModel>,
        totalUiModel: CartTotalUiModel?
    ) {
        // The total view is shown exactly when a total model exists.
        binding.totalView.visibility = if (totalUiModel == null) View.GONE else View.VISIBLE
        if (totalUiModel != null) {
            // The count is the sum of quantities, not the number of rows. For example, entries
            // with quantities 2 and 3 give 5.
            val itemsCount = entries.sumBy { it.entry.quantity }

            binding.totalView.bindTotal(totalUiModel, itemsCount)
        } else {
            // Set only when there is no total. String.replace is literal here, so only the exact
            // sequence of a newline followed by a caret turns into a space.
            binding.root.contentDescription = binding.root.context.getString(ResourceIds.cart_content_description)
                .replace("\n^", " ")
        }
    }

    private fun onPaymentMethodClick(view: View) {
        navigationRelay.accept(CheckoutStore.CheckoutAction.SelectPaymentMethod)
    }

    private fun setupRecyclerView(recyclerView: RecyclerView) {
        recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            // Fixed size tells the RecyclerView that content changes do not alter its own
            // dimensions.
            setHasFixedSize(true)
            ItemTouchHelper(
                object : SwipeToDeleteCallback(
                    context,
                    resources.getString(ResourceIds.cart_swipe_delete),
                    resolveThemeColor(ThemeAttrs.swipeDeleteBackground)
                ) {

                    // Only cart entry rows emit DeleteEntry. The row leaves the list only when a
                    // later Content state re-renders the section.
                    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                        (viewHolder as GroupieViewHolder)
                            .getItem()
                            .`let` {
                                if (it is CartEntryItem) {
                                    actionRelay.accept(CartAction.DeleteEntry(it.model.entry))
                                }
                            }
                    }

                    override fun getMovementFlags(
                        recyclerView: RecyclerView,
                        viewHolder: RecyclerView.ViewHolder
                    ): Int {
                        // Only cart entry rows may be swiped, and only to the left. Any other row,
                        // such as the empty placeholder, returns 0, so it cannot be swiped or
                        // dragged.
                        return (viewHolder as GroupieViewHolder)
                            .getItem()
                            .let { item ->
                                if (item is CartEntryItem) {
                                    ItemTouchHelper.Callback.makeMovementFlags(0, ItemTouchHelper.LEFT)
                                } else {
                                    0
                                }
                            }
                    }
                }
            )
                .attachToRecyclerView(this)

            // Holds back state restoration until onViewState attaches the adapter and switches the
            // policy to ALLOW.
            itemsAdapter.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT)
        }
    }

    private fun setupToolbar(toolbar: Toolbar) {
        toolbar.apply {
            inflateMenu(MenuIds.cart)
            val item = menu.findItem(ScreenIds.action_clear_cart)
            // The clear-cart click only requests a clear. The actual clear waits for
            // ClearCartDialogConfirmed in handleInput.
            item.setOnMenuItemClickListener(this@CartView::onClearCartClick)
            MenuItemCompat.setContentDescription(item, context.getString(ResourceIds.cart_clear_description))
            setToolbarTitleRes(ResourceIds.cart_title)
            setNavigationIcon(AppColors.navigateUpIcon)
            setNavigationContentDescription(StringRes.navigateUp)
            setNavigationOnClickListener(this@CartView::onNavigateUpClick)
        }
    }

    /**
     * Returning true marks the menu click as handled.
     */
    private fun onClearCartClick(item: MenuItem) = with(actionRelay) {
        accept(CartAction.RequestClearCart)
        true
    }

    private fun onNavigateUpClick(view: View) {
        navigationRelay.accept(CheckoutStore.CheckoutAction.CloseCart)
    }

    /**
     * Both exhaustion failures share the out-of-stock text. Failure types not listed here fall
     * through to the invalid-promo text.
     */
    private fun showError(error: PromoResult.Failure) {
        val title = binding.root.context.getString(ResourceIds.cart_error_title)
        val message = when (error) {
            PromoResult.Failure.PromoCodeExhausted,
            PromoResult.Failure.SharedUsesPoolExhausted -> binding.root.context.getString(ResourceIds.cart_error_out_of_stock)
            PromoResult.Failure.ExpiredPromotion -> binding.root.context.getString(ResourceIds.cart_error_promo_expired)
            PromoResult.Failure.Network -> binding.root.context.getString(ResourceIds.cart_error_network)
            is PromoResult.Failure.Other -> binding.root.context.getString(ResourceIds.cart_error_generic)
            else -> binding.root.context.getString(ResourceIds.cart_error_promo_invalid)
        }

        navigationRelay.accept(
            CheckoutStore.CheckoutAction.ShowErrorDialog(title, message)
        )
    }

    /**
     * Translates host results back into cart actions. A payment-method selection with a null id is
     * ignored, and a non-null id is passed on after toLong.
     */
    private fun handleInput(event: CheckoutStore.CheckoutEvent) {
        when (event) {
            CheckoutStore.CheckoutEvent.ClearCartDialogConfirmed -> actionRelay.accept(CartAction.ConfirmClearCart)
            is CheckoutStore.CheckoutEvent.PaymentMethodSelected ->
                event.paymentMethodId?.let { actionRelay.accept(CartAction.AttemptToSelectPaymentMethod(it.toLong())) }
            is CheckoutStore.CheckoutEvent.EntryQuantityUpdated ->
                actionRelay.accept(CartAction.QuantityUpdated(event.entryId, event.quantity))
            is CheckoutStore.CheckoutEvent.PromoCodeSubmitted ->
                actionRelay.accept(CartAction.RequestApplyPromoCode(event.promoCode))
        }
    }

    private fun onEnterPromoClick(view: View) {
        navigationRelay.accept(CheckoutStore.CheckoutAction.EnterPromoCode)
    }

    /**
     * Emits the same DeleteEntry action as a swipe.
     */
    private fun onItemRemoveRequested(item: CartEntryItem) {
        actionRelay.accept(CartAction.DeleteEntry(item.model.entry))
    }

    /**
     * Hides all five bottom buttons and then shows only the given one, if any.
     */
    private fun showOnlyButton(button: View?) {
        with(binding) {
            googlePayButton.visibility = View.GONE
            checkoutButton.visibility = View.GONE
            confirmButton.visibility = View.GONE
            sliderView.visibility = View.GONE
            cancelButton.visibility = View.GONE
            button?.visibility = View.VISIBLE
        }
    }
}
