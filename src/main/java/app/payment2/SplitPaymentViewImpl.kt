/*
 * Connects the split payment screen's views to an MVI loop. Checkbox toggles, amount edits, the
 * pay button and the buy slider each become a PaymentAction on a relay that actionStream exposes.
 * Each State that reaches the reaction from getDisposer is drawn by renderState. Each
 * CheckoutAction effect either navigates or closes. The nested adapter keeps one
 * SplitPaymentMethodView per payment method identifier, and each view has two coroutine jobs that
 * turn its flows back into actions.
 */
package app.payment2

import com.jakewharton.rxrelay2.PublishRelay
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.updatePadding
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.binding.CartSummaryBinding
import app.dimens.DimenRes
import app.ext.getString3
import app.model.Money
import app.mvi.Screen
import app.mvi.UiBinder
import app.payment.split.SplitPaymentItemModel
import app.resources.ResourceIds
import app.ui.InsetsAccumulator
import app.ui.applyEdgeToEdgeInsets
import app.ui.setUpNavigation
import app.ui3.LoadingView
import app.ui3.obtainConstraintLoadingView
import com.velrilia.mobility.app.cart.presentation.splitpayment.widget.SplitPaymentMethodView
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.Currency

internal class SplitPaymentViewImpl(
    private val binding: CartSummaryBinding,
    private val navigation: RenteRaListResponse
) : Screen<State, PaymentAction, CheckoutAction> {

    /**
     * A PublishRelay does not replay, so actions emitted before anything subscribes to
     * actionStream are lost.
     */
    private val eventRelay = PublishRelay.create<PaymentAction>()
    override fun actionStream(): Observable<PaymentAction> = eventRelay
    private val summaryView: LoadingView = binding.root.obtainConstraintLoadingView(
        loadingInProgressAnnouncement = binding.getString3(ResourceIds.loadingMessage),
        loadingCompletedAnnouncement = ""
    )
    /**
     * The adapter resolves its lifecycle owner when it is built, so summaryLayout must already
     * belong to a view tree with a lifecycle owner when this class is constructed.
     */
    private val paymentAdapter = SplitPaymentLinearLayoutAdapter(
        linearLayout = binding.summaryLayout,
        onSelectionChanged = ::onSelectionChanged,
        onAmountChanged = ::onAmountChanged
    )

    init {
        // Sets the slider's bottom padding to the accumulated bottom inset each time insets are
        // applied.
        binding.sliderView.applyEdgeToEdgeInsets { insets ->
            applyBottomInset(this, insets)
        }
        binding.toolbar.apply {
            setTitle(ResourceIds.splitPaymentTitle)
            setUpNavigation(::onBackClicked)
        }
        binding.payButton.setOnClickListener(::onSubmitClicked)
        binding.sliderView.setOnBuyActionListener { onBuyClicked() }
    }

    private fun onSelectionChanged(paymentMethodIdentifier: Long) {
        SplitPaymentLog.logger.debug { "Toggle checkbox for card identifier $paymentMethodIdentifier" }
        eventRelay.accept(PaymentAction.ToggleSelection(paymentMethodIdentifier))
    }

    /**
     * isUserInsertingAmount is whether the method's view had focus when the adapter forwarded the
     * amount.
     */
    private fun onAmountChanged(paymentMethodIdentifier: Long, amount: Money, isUserInsertingAmount: Boolean) {
        SplitPaymentLog.logger.debug { "Amount changed to $amount for card identifier $paymentMethodIdentifier" }
        eventRelay.accept(PaymentAction.AmountChanged(paymentMethodIdentifier, amount, isUserInsertingAmount))
    }

    private fun applyBottomInset(
        consumer: View,
        insets: InsetsAccumulator,
    ) {
        consumer.updatePadding(bottom = insets.accumulatedPaddingBottom)
    }

    private fun onBackClicked(view: View?) {
        navigation.goBack()
    }

    /**
     * The pay button asks to add a card; only the slider sends AttemptToBuy.
     */
    private fun onSubmitClicked(view: View) {
        eventRelay.accept(PaymentAction.AttemptToAddCard)
    }

    private fun onBuyClicked() {
        eventRelay.accept(PaymentAction.AttemptToBuy)
    }

    /**
     * Built once and returned by every effectReaction call; Navigate passes its value to the
     * navigator and Close closes the screen.
     */
    private val effectReaction: Function<Observable<CheckoutAction>, Disposable> = UiBinder.uiReaction { action ->
        when (action) {
            is CheckoutAction.Navigate -> navigation.navigate(action.value)
            CheckoutAction.Close -> navigation.close()
        }
    }
    override fun effectReaction() = effectReaction

    /**
     * Unlike effectReaction, this builds a new reaction on each call.
     */
    override fun getDisposer(): Function<Observable<State>, Disposable> =
        UiBinder.uiReaction { renderState(it) }

    private fun renderState(state: State) {
        SplitPaymentLog.logger.debug { "render: $state" }
        paymentAdapter.update(state.paymentItems, state.currency)
        // The loading view is visible only while payment methods are refreshing.
        summaryView.visibility = if (state.isRefreshingPaymentMethods) View.VISIBLE else View.GONE
        binding.totalView.apply {
            visibility = View.VISIBLE
            bindTotal(state.cartTotalUiModel, state.ticketsCount)
        }
        binding.sliderView.apply {
            visibility = View.VISIBLE
            // The slider is always shown, but it accepts the buy action only when state.canBuy is
            // true.
            isEnabled = state.canBuy
        }
    }

    internal class SplitPaymentLinearLayoutAdapter(
        private val linearLayout: LinearLayout,
        private val onSelectionChanged: (Long) -> Unit,
        private val onAmountChanged: (Long, Money, Boolean) -> Unit
    ) {

        /**
         * requireNotNull throws IllegalArgumentException if the layout has no lifecycle owner yet.
         * The jobs run in that owner's lifecycleScope.
         */
        private val coroutineScope = requireNotNull(linearLayout.findViewTreeLifecycleOwner()).lifecycleScope
        private val paymentViews: HashMap<Long, SplitPaymentMethodView> = HashMap()
        /**
         * Holds the amount job and the selection job for each identifier, so both can be cancelled
         * when the view is dropped.
         */
        private val paymentJobs: HashMap<Long, List<Job>> = HashMap()

        fun update(models: List<SplitPaymentItemModel>, currency: Currency) {
            models.forEach { model ->
                // Drop views whose payment method is no longer part of the models
                paymentViews.filterKeys { !models.map { it.paymentMethod.identifier }.contains(it) }.forEach { (identifier, view) ->
                    linearLayout.removeView(view)
                    // filterKeys returns a separate map, so removing entries from paymentViews
                    // here does not disturb the loop.
                    paymentViews.remove(identifier)
                    paymentJobs.remove(identifier)?.forEach { it.cancel() }
                }
                // An existing view is only re-rendered. initialize runs once, at creation, so
                // later currency or maxAmount changes do not reach views that already exist.
                paymentViews[model.paymentMethod.identifier]?.render(model) ?: run {
                    val newView = SplitPaymentMethodView(linearLayout.context)
                    // addView appends, so rows appear in the order they were created, not in the
                    // current order of models.
                    linearLayout.addView(newView)
                    paymentViews[model.paymentMethod.identifier] = newView
                    newView.initialize(currency, model.maxAmount)
                    newView.render(model)
                    val amountJob = coroutineScope.launch {
                        newView.getAmountChanges().collectLatest {
                            // hasFocus is read each time an amount arrives, not when the job
                            // starts.
                            onAmountChanged.invoke(model.paymentMethod.identifier, it, newView.hasFocus())
                        }
                    }
                    val selectionJob = coroutineScope.launch {
                        newView.checkedChanges.collectLatest {
                            onSelectionChanged.invoke(model.paymentMethod.identifier)
                        }
                    }
                    paymentJobs[model.paymentMethod.identifier] = listOf(amountJob, selectionJob)
                    // addView without params gives the child LinearLayout's default LayoutParams,
                    // which is why this cast holds.
                    val layoutParams = newView.layoutParams as LinearLayout.LayoutParams
                    val spacing = linearLayout.resources.getDimensionPixelSize(DimenRes.paymentMethodSpacing)
                    newView.layoutParams = layoutParams.apply {
                        // Only the top margin is replaced with the spacing; the left, right and
                        // bottom margins keep their values.
                        setMargins(leftMargin, spacing, rightMargin, bottomMargin)
                    }
                }
            }
        }
    }
}
