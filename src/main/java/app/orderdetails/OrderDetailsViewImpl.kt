/*
 * Renders the order details screen from a stream of State values and turns toolbar taps into
 * ReceiptIntent actions. Each state goes through renderState, which toggles the progress, details
 * and error views. On SUCCESS it installs the download menu once and binds the order into the
 * header texts and two Groupie adapters. ReceiptEffect values arrive through effectReaction and
 * either pass the receipt to the navigation or show a toast. The init block does all one-time view
 * setup, so later renders only change content.
 */
package app.orderdetails

import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.core.view.ViewCompat
import app.datetime.formatDateTime
import app.ext.areAnimationsDisabled
import app.ext.formatMoney
import app.ext.getAttrColor
import app.lifecycle.LayoutIds
import app.lifecycle.ScreenIds
import app.lifecycle.ToolbarNavigation
import com.jakewharton.rxrelay2.PublishRelay
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import app.model.Money
import app.model.minus
import app.mvi.Screen
import app.mvi.UiBinder
import app.order2.OrderState
import app.orders.ui.OrderDetailsItem
import app.orders.ui.OrderPaymentMethodItem
import app.res4.StatusColors
import app.resources.R
import app.theme.AppColors
import app.theme.Attr
import app.ui.InsetsAccumulator
import app.ui.applyEdgeToEdgeInsets
import app.ui.binding3.TicketDetailsBinding
import app.ui.setCloseNavigation
import app.ui.setToolbarTitleRes
import app.ui3.DividerItemDecoration
import com.velrilia.app.base.ui.widget.ErrorView
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function

internal class OrderDetailsViewImpl(
    private val binding: TicketDetailsBinding,
    private val orderDetailsNavigation: OrderDetailsView,
    private val errorModelFactory: ErrorView.ErrorModel.ErrorModelFactory,
) : Screen<State, ReceiptIntent, ReceiptEffect> {

    /**
     * A PublishRelay delivers each intent only to current subscribers and never terminates, so
     * download taps made before actionStream is subscribed are dropped.
     */
    private val actionSubject: PublishRelay<ReceiptIntent> = PublishRelay.create()
    override fun actionStream(): Observable<ReceiptIntent> = actionSubject
    /**
     * Each State emitted upstream is passed to renderState through the UiBinder reaction.
     */
    override fun getDisposer(): Function<Observable<State>, Disposable> =
        UiBinder.uiReaction { state: State -> renderState(state) }
    override fun effectReaction(): Function<Observable<ReceiptEffect>, Disposable> =
        UiBinder.uiReaction { action: ReceiptEffect ->
            when (action) {
                is ReceiptEffect.ShowReceipt -> action.shareModel.receipt?.let(orderDetailsNavigation::showReceipt)
                    ?: run {
                        Toast.makeText(
                            binding.root.context,
                            R.string.error_disconnected__title,
                            Toast.LENGTH_LONG
                        ).show()
                    }
            }
        }

    /**
     * Non-null once setupMenu has inflated the menu, and it then guards against inflating it
     * again.
     */
    private var toolbarMenuItem: MenuItem? = null

    private val itemsAdapter = GroupAdapter<GroupieViewHolder>()
    private val summaryAdapter = GroupAdapter<GroupieViewHolder>()

    init {
        // Replaces only the footer's bottom padding with the accumulated bottom inset, so the
        // footer clears the system bars in edge-to-edge mode.
        binding.footerLayout.applyEdgeToEdgeInsets { insets ->
            applyBottomInset(insets)
        }

        binding.toolbar.run {
            setToolbarTitleRes(R.string.receipt__toolbar__title)
            setCloseNavigation { closeOnClick(it) }
            isFocusable = true
            isFocusableInTouchMode = true
        }

        binding.outboundList.apply {
            adapter = itemsAdapter
            val context = context
            // Removing the item animator when animations are disabled makes adapter updates appear
            // at once.
            if (context.areAnimationsDisabled()) {
                itemAnimator = null
            }
            // Dividers are drawn only between children whose layout is order_details_ticket__item,
            // not around other row types.
            addItemDecoration(
                DividerItemDecoration.Builder()
                    .setDivider(context, AppColors.divider)
                    .setPosition(DividerItemDecoration.Position.BETWEEN_CHILDREN)
                    .setChildTypes(LayoutIds.order_details_ticket__item)
                    .build()
            )
        }

        binding.returnList.apply {
            adapter = summaryAdapter
            if (context.areAnimationsDisabled()) {
                itemAnimator = null
            }
        }

        // Each layout becomes one screen-reader focus stop, so its child texts are announced
        // together.
        ViewCompat.setScreenReaderFocusable(binding.infoLayout, true)
        ViewCompat.setScreenReaderFocusable(binding.headerLayout, true)
        ViewCompat.setScreenReaderFocusable(binding.passengerLayout, true)
        ViewCompat.setScreenReaderFocusable(binding.paymentLayout, true)
        ViewCompat.setScreenReaderFocusable(binding.footerLayout, true)
    }

    private fun renderState(state: State) {
        val stateKind = state.state
        val orderData = state.orderData
        // Both INDICATE_LOADING and PROCESSING show progress; the details appear only on SUCCESS,
        // and the error view only for either error kind.
        val isLoading = stateKind == State.StateKind.INDICATE_LOADING || stateKind == State.StateKind.PROCESSING
        orderDetailsNavigation.setProgressVisible(isLoading)
        binding.detailsLayout.isVisible = stateKind == State.StateKind.SUCCESS
        binding.errorView.isVisible = stateKind == State.StateKind.ERROR_NETWORK || stateKind == State.StateKind.ERROR_GENERIC

        when (stateKind) {
            State.StateKind.INDICATE_LOADING,
            State.StateKind.PROCESSING,
            -> Unit
            State.StateKind.ERROR_NETWORK -> showNetworkError()
            State.StateKind.ERROR_GENERIC -> showGenericError()
            State.StateKind.SUCCESS -> showSuccess(orderData)
        }.let {}
    }

    private fun showSuccess(orderData: State.OrderUi?) {
        setupMenu()
        // A SUCCESS state with null orderData still installs the menu but leaves the previous
        // content in place.
        orderData?.let { bindOrder(it) }
    }

    private fun setupMenu() {
        // Toolbar.inflateMenu appends items, so without this check every SUCCESS render would add
        // another download item.
        if (toolbarMenuItem == null) {
            binding.toolbar.inflateMenu(ToolbarNavigation.orderDetailsMenu)
            val item = binding.toolbar.menu.findItem(ScreenIds.actionDownload)
            toolbarMenuItem = item.apply {
                setOnMenuItemClickListener {
                    actionSubject.accept(ReceiptIntent.DownloadAction)
                    // Returning true marks the click as consumed.
                    true
                }
            }
        }
    }

    private fun showNetworkError() {
        binding.errorView.showModel(
            errorModelFactory.create(
                ErrorView.ErrorModel.ErrorModelFactory.ErrorType.NO_NETWORK,
            )
        )
    }

    private fun showGenericError() {
        binding.errorView.showModel(
            errorModelFactory.create(
                ErrorView.ErrorModel.ErrorModelFactory.ErrorType.GENERIC,
            )
        )
    }

    /**
     * Groupie's update diffs the new lists against the current ones, so rendering the same order
     * again leaves the rows as they are.
     */
    private fun bindOrder(orderUi: State.OrderUi) {
        binding.seatText.text = orderUi.id.toString()
        binding.titleText.text = orderUi.createdAt.toInstant().formatDateTime(binding.root.context)
        bindOrderState(binding.statusText, orderUi.state)
        binding.totalText.text = formatMoney(orderUi.totalPrice)
        itemsAdapter.update(orderUi.items.map { OrderDetailsItem(it) })
        summaryAdapter.update(orderUi.paymentMethods.map { OrderPaymentMethodItem(it) })
        bindPromo(orderUi.promoDiscount)
    }

    private fun bindPromo(promoDiscount: Money?) {
        // Without a promo discount the whole payment layout is hidden.
        binding.paymentLayout.isVisible = promoDiscount != null
        if (promoDiscount != null) {
            // The discount is shown as a negative amount.
            val totalDiscount = Money(0, promoDiscount.currency) - promoDiscount
            binding.timeText.text = formatMoney(totalDiscount)
        }
    }

    /**
     * Sets a status label and picks a colour attribute for each order state; open, submitted and
     * processing orders share the processing label.
     */
    private fun bindOrderState(textView: TextView, orderState: OrderState) {
        val attrColorCompat = when (orderState) {
            OrderState.OPEN,
            OrderState.SUBMITTED,
            OrderState.PROCESSING,
            -> {
                textView.setText(R.string.order_status__processing)
                Attr.pending
            }
            OrderState.FAILED -> {
                textView.setText(R.string.order_status__failed)
                StatusColors.negative
            }
            OrderState.COMPLETED -> {
                textView.setText(R.string.order_status__completed)
                Attr.positive
            }
            OrderState.CANCELLED -> {
                textView.setText(R.string.order_status__cancelled)
                StatusColors.negative
            }
            OrderState.REFUNDED -> {
                textView.setText(R.string.order_status__refunded)
                Attr.positive
            }
            // For UNKNOWN, neither text nor colour is set, so the view keeps whatever it showed
            // before.
            OrderState.UNKNOWN -> {
                logger.warn { "Unknown OrderState encountered in OrderDetailsViewImpl" }
                null
            }
        }
        // A colour is applied only when a state chose one, and the attribute is resolved against
        // the view's theme.
        attrColorCompat?.let { textView.setTextColor(textView.context.getAttrColor(it)) }
    }

    private fun closeOnClick(view: View?) {
        orderDetailsNavigation.close()
    }

    companion object {
        /**
         * Relative padding keeps start and end correct in right-to-left layouts; only the bottom
         * value changes.
         */
        private fun View.applyBottomInset(insets: InsetsAccumulator) {
            val bottom = insets.accumulatedPaddingBottom
            setPaddingRelative(paddingStart, paddingTop, paddingEnd, bottom)
        }
    }
}
