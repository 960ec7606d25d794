/*
 * Renders the booking screen's payment choices as up to three switch rows: Deferred, then
 * Chargeable, then Passes, with dividers between neighbouring rows. setPaymentMethodSection skips
 * the render when both the section and the callback are unchanged. Otherwise renderSection binds
 * each row through its bind function. Each bind function reuses the row kept in its field, creates
 * one through bindPaymentMethod, or returns null when that method is absent. The rows are then
 * re-added to the layout in a fixed order. Every user action reaches the caller as a BookingEvent
 * through the onClick callback passed on the latest render.
 */
package com.velrilia.mobility.app.ondemand.booking.presentation.view

import ondemand.IdRes
import app.ondemand.resources.Attr
import app.ondemand.resources.DimenRes
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import mu.KotlinLogging
import app.ondemand.resources.StatusColors
import app.resources.ResourceIds
import app.ui3.SwitchBox
import app.wallet.items.WalletItemType
import booking3.BookingPaymentMethodItem
import com.google.android.material.button.MaterialButton
import com.velrilia.mobility.app.paymentmethods.ui.widget.PaymentMethodView
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.GroupAdapter
import ondemand.booking.presentation.BookingEvent
import ondemand.booking.presentation.BookingPaymentMethodSection
import ondemand.booking.presentation.PaymentMethod

/**
 * Payment method section of the booking screen.
 *
 * Manages the Passes, Chargeable and Deferred payment method rows, including
 * their switch states, the wallet item list of the Passes row and the dividers
 * between the rows.
 */
private val logger = KotlinLogging.logger {}

class BookingPaymentMethodSectionWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * One adapter is shared by every wallet list that bindPassesRow creates, so a recreated
     * RecyclerView shows the same groups after update is called again.
     */
    private val adapter = GroupAdapter<GroupieViewHolder>()
    /**
     * Last rendered section and callback, compared by setPaymentMethodSection to skip repeated
     * renders.
     */
    var currentSection: BookingPaymentMethodSection? = null
    var currentOnClick: ((BookingEvent) -> Unit)? = null

    // Rows are kept between renders and reused
    var deferredChild: SwitchBox? = null
    var passesChild: SwitchBox? = null
    var chargeableChild: SwitchBox? = null

    /**
     * Read from resources on every access rather than cached; used for vertical row margins and
     * the vertical padding of the chargeable view.
     */
    val paddingHalf: Int
        get() = resources.getDimensionPixelSize(DimenRes.spacingHalf)

    val paddingStandard: Int
        get() = resources.getDimensionPixelSize(DimenRes.spacingStandard)

    fun setPaymentMethodSection(paymentMethodSection: BookingPaymentMethodSection, onClick: (BookingEvent) -> Unit) {
        // The callback is compared as a function object, so passing a newly created lambda on each
        // call never matches and always re-renders.
        if (paymentMethodSection == currentSection && onClick == currentOnClick) {
            logger.debug { "Section unchanged - skipping rendering" }
            return
        }
        logger.debug { "rendering payment method section with $paymentMethodSection" }
        currentSection = paymentMethodSection
        currentOnClick = onClick
        renderSection(paymentMethodSection, onClick)
    }

    /**
     * Can be called directly to force a render, but then currentSection and currentOnClick are not
     * updated, so the next setPaymentMethodSection call compares against older values.
     */
    fun renderSection(paymentMethodSection: BookingPaymentMethodSection, onClick: (BookingEvent) -> Unit) {
        /** True when the last child is a [SwitchBox] row. */
        fun isLastChildSection() = getChildAt(childCount - 1) is SwitchBox

        val isVisible = paymentMethodSection.paymentMethods.isNotEmpty()
        // The switches are shown only when there is a choice. For example, with a single Deferred
        // method, isMultiple is false and that row is bound with SwitchState.NotVisible.
        val isMultiple = paymentMethodSection.paymentMethods.size > 1

        visibility = if (isVisible) VISIBLE else GONE

        // With no methods the section is hidden and its children and row fields are left untouched
        // until a non-empty render.
        if (visibility == VISIBLE) {
            // Only the first method of each type is used; any further entries of the same type are
            // ignored.
            val passesMethod = paymentMethodSection.paymentMethods.filterIsInstance<PaymentMethod.Passes>().firstOrNull()
            val chargeableMethod = paymentMethodSection.paymentMethods.filterIsInstance<PaymentMethod.ChargeablePaymentMethod>().firstOrNull()
            val deferredMethod = paymentMethodSection.paymentMethods.filterIsInstance<PaymentMethod.DeferredPayment>().firstOrNull()

            // With a null or other selectedMethod, all three flags are false and every visible
            // switch renders unchecked.
            val selected = paymentMethodSection.selectedMethod is PaymentMethod.Passes
            val selectedChargeable = paymentMethodSection.selectedMethod is PaymentMethod.ChargeablePaymentMethod
            val selectedDeferred = paymentMethodSection.selectedMethod is PaymentMethod.DeferredPayment

            // Each field becomes null when its method is missing, which drops the old row; if the
            // method returns later, a new row is created.
            passesChild = bindPassesRow(
                old = passesChild,
                method = passesMethod,
                isSelected = selected,
                isToggleVisible = isMultiple,
                onClick = onClick,
            )

            chargeableChild = bindChargeableRow(
                old = chargeableChild,
                method = chargeableMethod,
                isSelected = selectedChargeable,
                isToggleVisible = isMultiple,
                onClick = onClick,
            )

            deferredChild = bindDeferredRow(
                old = deferredChild,
                method = deferredMethod,
                isSelected = selectedDeferred,
                isToggleVisible = isMultiple,
                onClick = onClick,
            )

            // Re-add the rows in order (Deferred → Chargeable → Passes), with a
            // divider between two rows. The row objects are reused between renders.
            removeAllViews()

            deferredChild?.let { addView(it) }
            // For example, with only Chargeable and Passes, the layout becomes Chargeable,
            // divider, Passes, since nothing precedes Chargeable.
            chargeableChild?.let {
                if (isLastChildSection()) {
                    addView(createDivider())
                }
                addView(it)
            }
            passesChild?.let {
                if (isLastChildSection()) {
                    addView(createDivider())
                }
                addView(it)
            }
        }
    }

    /**
     * Creates a divider styled by dividerStyle, with a height of dividerHeight and inset by the
     * standard spacing on both sides.
     */
    fun createDivider(): View {
        return View(context, null, Attr.dividerStyle).apply {
            tag = "divider"
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(DimenRes.dividerHeight))
            val marginInPixels = paddingStandard
            updateLayoutParams<LayoutParams> {
                setMargins(marginInPixels, topMargin, marginInPixels, bottomMargin)
            }
        }
    }

    fun bindPassesRow(
        old: SwitchBox?,
        method: PaymentMethod.Passes?,
        isSelected: Boolean,
        isToggleVisible: Boolean,
        onClick: (BookingEvent) -> Unit,
    ): SwitchBox? {
        if (method == null) return null
        val row = bindPaymentMethod(old, method, isSelected, isToggleVisible, onClick)

        // Deselecting removes the wallet list and all three buttons; the findViewById checks below
        // recreate them when the row is selected again.
        if (!isSelected) {
            row.clearContentViews()
        } else {
            // The lookups by id let a reused row keep its existing views, so each view is added
            // only once per selection.
            var recycler = row.findViewById<RecyclerView>(IdRes.walletItemList)
            if (recycler == null) {
                recycler = RecyclerView(context).apply {
                    id = IdRes.walletItemList
                    layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                    adapter = this@BookingPaymentMethodSectionWidget.adapter
                    layoutManager = LinearLayoutManager(context)
                    isNestedScrollingEnabled = false
                }
                row.addContentView(recycler)
            }
            // Replaces the adapter's groups with one item per qualifying wallet item; an empty
            // list leaves the recycler with no items.
            this.adapter.update(toWalletItems(method.qualifyingPaymentMethods, onClick))

            var retryButton = row.findViewById<MaterialButton>(IdRes.buyTicketsButton)
            if (retryButton == null) {
                retryButton = MaterialButton(context, null, Attr.primaryButtonStyle).apply {
                    id = IdRes.buyTicketsButton
                    layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                    setText(ResourceIds.buyTickets)
                    setOnClickListener { onClick(BookingEvent.BuyTicketsEvent) }
                    updateLayoutParams<LayoutParams> {
                        setMargins(paddingStandard, topMargin, paddingStandard, bottomMargin)
                    }
                }
                row.addContentView(retryButton)
            }
            // The buttons are always present while the row is selected, and visibility alone
            // follows the method's flags on each render.
            retryButton.visibility = if (method.isBuyTicketOptionVisibleWhenSelected) VISIBLE else GONE

            var infoButton = row.findViewById<MaterialButton>(IdRes.inactiveTicketsButton)
            if (infoButton == null) {
                infoButton = MaterialButton(context, null, StatusColors.secondaryButtonStyle).apply {
                    id = IdRes.inactiveTicketsButton
                    layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                    setText(ResourceIds.viewInactiveTickets)
                    setOnClickListener { onClick(BookingEvent.ViewInactiveTicketsEvent) }
                    updateLayoutParams<LayoutParams> {
                        setMargins(paddingStandard, topMargin, paddingStandard, bottomMargin)
                    }
                }
                row.addContentView(infoButton)
            }
            infoButton.visibility = if (method.isActivateTicketOptionVisibleWhenSelected) VISIBLE else GONE

            var addCardButton = row.findViewById<MaterialButton>(IdRes.tapCardButton)
            if (addCardButton == null) {
                addCardButton = MaterialButton(context, null, StatusColors.tertiaryButtonStyle).apply {
                    id = IdRes.tapCardButton
                    layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                    method.walletCard?.walletCardName?.let { name ->
                        text = this.context.getString(ResourceIds.selreTor, name)
                    }
                    setOnClickListener { onClick(BookingEvent.SelreTorEvent) }
                    updateLayoutParams<LayoutParams> {
                        setMargins(paddingStandard, topMargin, paddingStandard, bottomMargin)
                    }
                }
                row.addContentView(addCardButton)
            }
            // Inside this branch isSelected is already true, so only
            // isWalletCardVisibleWhenSelected decides the visibility.
            addCardButton.visibility = if (isSelected && method.isWalletCardVisibleWhenSelected) VISIBLE else GONE
            // The label is refreshed on every selected render; when walletCardName is null, the
            // text from an earlier render is kept.
            method.walletCard?.walletCardName?.let { name ->
                addCardButton.text = addCardButton.context.getString(ResourceIds.selreTor, name)
            }
        }

        return row
    }

    fun bindChargeableRow(
        old: SwitchBox?,
        method: PaymentMethod.ChargeablePaymentMethod?,
        isSelected: Boolean,
        isToggleVisible: Boolean,
        onClick: (BookingEvent) -> Unit,
    ): SwitchBox? {
        if (method == null) return null
        val row = bindPaymentMethod(old, method, isSelected, isToggleVisible, onClick)
        // The PaymentMethodView is added only to a newly created row; the non-null assertion below
        // relies on reused chargeable rows keeping it, as nothing here clears their content.
        if (old == null) {
            row.addContentView(
                PaymentMethodView(context).apply {
                    id = IdRes.paymentMethodView
                    layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                    setPadding(paddingStandard, paddingHalf, paddingStandard, paddingHalf)
                },
            )
        }
        // Rebinds the view on every render with the current payment method and a click that emits
        // SelectChargeablePaymentMethodEvent.
        row.findViewById<PaymentMethodView>(IdRes.paymentMethodView)!!.bind(method.chargeablePaymentMethod) {
            onClick(BookingEvent.SelectChargeablePaymentMethodEvent)
        }
        return row
    }

    fun bindDeferredRow(
        old: SwitchBox?,
        method: PaymentMethod.DeferredPayment?,
        isSelected: Boolean,
        isToggleVisible: Boolean,
        onClick: (BookingEvent) -> Unit,
    ): SwitchBox? {
        if (method == null) return null
        // Deferred rows have no extra content, only the title, description and switch.
        return bindPaymentMethod(old, method, isSelected, isToggleVisible, onClick)
    }

    /**
     * Creates an empty row with half-spacing above and below and standard spacing on the left and
     * right inside the content.
     */
    fun createSectionRow(): SwitchBox {
        val view = SwitchBox(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            val marginInPixels = paddingHalf
            updateLayoutParams<LayoutParams> {
                setMargins(leftMargin, marginInPixels, rightMargin, marginInPixels)
            }
        }
        // Top and bottom content padding keep their defaults
        view.setContentPadding(left = paddingStandard, right = paddingStandard)
        return view
    }

    fun bindPaymentMethod(
        old: SwitchBox?,
        method: PaymentMethod,
        isSelected: Boolean,
        isToggleVisible: Boolean,
        onClick: (BookingEvent) -> Unit,
    ): SwitchBox {
        // A reused row is bound again in place, so its title, description, accessibility hints and
        // switch state always follow the latest method.
        val row = old ?: createSectionRow()
        // The accessibility hint and click action are supplied only when the switch is shown;
        // otherwise both are null.
        row.bind(
            title = context.getString(method.titleResId),
            description = context.getString(method.descriptionResId),
            a11yHintResId = if (isToggleVisible) ResourceIds.paymentMethodToggleDescription else null,
            a11yClickActionResId = if (isToggleVisible) method.titleResId else null,
            switchState = if (isToggleVisible) {
                SwitchBox.SwitchState.Visible(isSelected)
            } else {
                SwitchBox.SwitchState.NotVisible
            },
        ) { _, checked ->
            if (checked) onClick(BookingEvent.PaymentMethodSelectedEvent(method)) else onClick(BookingEvent.PaymentMethodSelectedEvent(null))
        }
        return row
    }

    /**
     * Maps each wallet item to one list item. A tap emits ViewPaymentMethodEvent with the item
     * type that the list item passes back.
     */
    fun toWalletItems(
        walletItems: List<WalletItemType>,
        onClick: (BookingEvent) -> Unit,
    ) = walletItems.map { walletItem ->
        BookingPaymentMethodItem.create(
            walletItemType = walletItem,
            onClick = { walletItemType -> onClick(BookingEvent.ViewPaymentMethodEvent(walletItemType)) },
        )
    }

    companion object
}
