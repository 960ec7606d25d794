/*
 * Builds a money entry field from a currency symbol, an amount edit text, a divider and an error
 * label inside a ConstraintLayout, and initialize must run before any amount is set or typed.
 * initialize works out the symbol and which side it sits on from how the locale formats zero. It
 * also builds the optional min and max messages and attaches amountWatcher and
 * MoneyTextInputFilter. Each edit runs through amountWatcher, which adds the symbol back, parses
 * the text to Money, calls validateAmount and then setAmountValue, which emits on the flow from
 * getAmountChanges. setAmount goes the other way: it writes text that then passes through that
 * same watcher.
 */
package com.velrilia.app.base.ui.widget

import ui.binding.MoneyTextInputBinding
import design.R
import androidx.core.view.ViewCompat
import kotlinx.coroutines.flow.SharedFlow
import app.ext.formatMoney
import app.ext.parseCurrency
import app.ext.isAccessibilityEnabled
import app.ext.resolveColor
import app.ext.showSoftKeyboard
import logging.scope
import app.model.Money
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.text.Editable
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import java.text.DecimalFormatSymbols
import java.util.Currency
import java.util.Locale

class MoneyTextInput @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * RIGHT keeps the inflated constraints, and LEFT moves the symbol to the parent's start and
     * chains the amount field after it.
     */
    enum class SymbolPosition { LEFT, RIGHT }
    enum class Alignment { START, CENTER, END }

    /**
     * currencyLeftPosition is true when the symbol comes before the amount, and currencySymbol may
     * include spacing taken from the formatted zero.
     */
    data class CurrencyInfo(
        val currencySymbol: String,
        val currencyLeftPosition: Boolean
    )

    /**
     * Only limit.amount is compared, and errorMessage is both shown as the error and read out by
     * the accessibility delegate.
     */
    data class AmountValidation(
        val limit: Money,
        val errorMessage: String
    )

    private val binding = MoneyTextInputBinding.inflate(LayoutInflater.from(context), this)

    private lateinit var currency: Currency
    private lateinit var locale: Locale
    private var currencyInfo: CurrencyInfo? = null
    /**
     * Resolved on first read and then cached for the view's lifetime, so reading it before
     * initialize sets currencyInfo throws IllegalArgumentException.
     */
    private val currencyInfoNotNull: CurrencyInfo by lazy(LazyThreadSafetyMode.NONE) { currencyInfo ?: throw IllegalArgumentException("Did you forget to call init(currency: Currency) ?") }

    private val ctvTvCurrency get() = binding.ctvTvCurrency
    private val ctvTvAmountError get() = binding.ctvTvAmountError
    private val ctvEditTextAmount get() = binding.ctvEditTextAmount
    /**
     * Follows the error label's visibility, which only setErrorMessage changes.
     */
    val hasError: Boolean get() = ctvTvAmountError.isVisible

    /**
     * MoneyTextInputFilter rejects every insertion while this is true. validateAmount sets it only
     * when the amount is above the maximum, and setAmount and each validateAmount clear it.
     */
    internal var preventInput = false
    /**
     * Updated by setAmountValue on each parsed edit, so setAmount can skip a value the field
     * already holds.
     */
    private var currentAmount: Money? = null

    private var minValidation: AmountValidation? = null
    private var maxValidation: AmountValidation? = null
    private var initialized = false

    /**
     * With one extra slot and DROP_OLDEST, tryEmit never fails or suspends, so a slow collector
     * may miss intermediate amounts but still gets the latest.
     */
    private val amountFlow = MutableSharedFlow<Money>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    init {
        setOnClickListener { ctvEditTextAmount.showSoftKeyboard() }
        // Clearing both minimum widths lets the amount field be as narrow as its content.
        binding.ctvTiAmount.minWidth = 0
        binding.ctvTiAmount.minimumWidth = 0
        // Passes the container's content description, such as one set from XML, down to the edit
        // text.
        ctvEditTextAmount.contentDescription = contentDescription
        // Passing null still goes through the override, which installs the edit text's own focus
        // listener even when no caller supplies one.
        setOnFocusChangeListener(null)
    }

    /**
     * A null or empty message hides the label and removes the divider tint. Any other message
     * shows the label, announces the error label followed by the message, and tints the divider
     * with colorError.
     */
    private fun setErrorMessage(errorMessage: String?) {
        ctvTvAmountError.text = errorMessage

        ViewCompat.setStateDescription(ctvEditTextAmount, errorMessage)

        if (errorMessage.isNullOrEmpty()) {
            ctvTvAmountError.isVisible = false
            binding.ctvDivider.backgroundTintList = null
        } else {
            ctvTvAmountError.isVisible = true

            val inputFieldErrorLabel = context.resources.getString(R.string.ub_input_field_error)
            ctvEditTextAmount.announceForAccessibility("$inputFieldErrorLabel\n$errorMessage")

            binding.ctvDivider.backgroundTintList = ColorStateList.valueOf(
                resolveColor(androidx.appcompat.R.attr.colorError)
            )
        }
    }

    /**
     * Replaces the init click listener only when accessibility is off. A recyclable view that is
     * not yet laid out asks the edit text for a layout before the keyboard is shown.
     */
    fun setupClickToFocus(canViewBeRecycled: Boolean) {
        if (!context.isAccessibilityEnabled()) {
            setOnClickListener {
                if (canViewBeRecycled && !isLaidOut) {
                    ctvEditTextAmount.requestLayout()
                }
                ctvEditTextAmount.showSoftKeyboard()
            }
        }
    }

    /**
     * Constrains both ends of the divider to the parent's edges.
     */
    fun alignDivider() {
        binding.ctvDivider.updateLayoutParams<LayoutParams> {
            startToStart = LayoutParams.PARENT_ID
            endToEnd = LayoutParams.PARENT_ID
        }
    }

    /**
     * The default locale is the system's first configured locale, not necessarily the app
     * context's, and requireNotNull throws if there is none.
     */
    fun initialize(currency: Currency, min: Money? = null, max: Money? = null, locale: Locale = requireNotNull(Resources.getSystem().configuration.locales[0])) {
        this.locale = locale
        this.currency = currency
        // Limit messages format the limit without fraction digits.
        min?.let {
            minValidation = AmountValidation(
                limit = it,
                errorMessage = context.getString(R.string.ub_min_amount_validation, formatMoney(it, useFractionDigits = false, locale = locale))
            )
        }
        max?.let {
            maxValidation = AmountValidation(
                limit = it,
                errorMessage = context.getString(R.string.ub_max_amount_validation, formatMoney(it, useFractionDigits = false, locale = locale))
            )
        }

        // For example "," for German locales and "." for US English, which is later allowed as a
        // key and passed to the filter.
        val decimal = DecimalFormatSymbols(locale).decimalSeparator.toString()
        // Also becomes the container's initial state description.
        val zeroMoney = formatMoney(Money(0, currency), shouldHideTrailingFractionZeroes = true, locale = locale)
        ViewCompat.setStateDescription(this, zeroMoney)

        // A leading digit means the symbol follows the amount
        currencyInfo = when {
            // Relies on zero showing as a single digit character. A formatted "$0" gives "$" on
            // the left, while "0 €" gives " €", leading space included, on the right.
            zeroMoney.first().isDigit() -> CurrencyInfo(zeroMoney.subSequence(1, zeroMoney.length).toString(), false)
            else -> CurrencyInfo(zeroMoney.subSequence(0, zeroMoney.length - 1).toString(), true)
        }.apply {
            if (!currencyLeftPosition) {
                applySymbolPosition(SymbolPosition.RIGHT)
            } else {
                applySymbolPosition(SymbolPosition.LEFT)
            }
        }

        // The symbol shows as a hint while the field is empty, and the watcher replaces it with
        // real text once digits are typed.
        ctvTvCurrency.hint = currencyInfoNotNull.currencySymbol
        ctvEditTextAmount.apply {
            // Only digits and the locale separator can be keyed, so a minus sign cannot be typed.
            keyListener = DigitsKeyListener.getInstance("0123456789$decimal")
            hint = "0"
            addTextChangedListener(amountWatcher)
            // Appended after any existing filters rather than replacing them.
            filters += MoneyTextInputFilter(decimal, this@MoneyTextInput)
        }

        // The spoken description lists the field label, the error label when an error is showing,
        // and both limit messages whatever the current amount is, joined by newlines.
        accessibilityDelegate = object : AccessibilityDelegate() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
                super.onInitializeAccessibilityNodeInfo(host, info)

                val contentDescription = mutableListOf<String?>(
                    context.resources.getString(R.string.ub_input_field_text_input_label)
                )
                if (hasError) {
                    contentDescription.add(context.resources.getString(R.string.ub_input_field_error))
                }

                minValidation?.let {
                    contentDescription.add(it.errorMessage)
                }
                maxValidation?.let {
                    contentDescription.add(it.errorMessage)
                }

                info.contentDescription = contentDescription.joinToString("\n")
            }
        }

        // Only setAmount checks this flag.
        initialized = true
    }

    fun setAmount(amount: Money) {
        if (!initialized) throw IllegalStateException("MoneyTextInput not initialized. Did you call initialize()?")
        // After typing, the watcher has already stored the typed value here, so setting it again
        // does not rewrite the text or move the cursor.
        if (amount == currentAmount) return

        // For example "$12.5" split on "$" gives "" and "12.5", and dropping empty parts and
        // trimming leaves "12.5" for the edit text.
        val amountString = formatMoney(amount, shouldHideTrailingFractionZeroes = true, locale = locale)
        scope.info { "insert($amount), current: $currentAmount" }

        // Grab first amount
        val amountWithWithoutSymbol = amountString
            .split(currencyInfoNotNull.currencySymbol)
            .filter { it.isNotEmpty() }
            .first()
            .trim()

        // Reset
        preventInput = false
        // Repopulate text view
        ctvTvCurrency.text = currencyInfoNotNull.currencySymbol
        // setText fires amountWatcher, which parses, validates and emits this amount and stores it
        // as currentAmount.
        ctvEditTextAmount.setText(amountWithWithoutSymbol)
        ViewCompat.setStateDescription(this, amountString)
    }

    fun applySymbolPosition(position: SymbolPosition) {
        // Both sides first get the same start and end padding on the edit text.
        val paddingPixelSize = resources.getDimension(R.dimen.ub_s12).toInt()

        with(ctvEditTextAmount) {
            setPaddingRelative(paddingPixelSize, paddingTop, paddingPixelSize, paddingBottom)
        }

        when (position) {
            SymbolPosition.RIGHT -> {
                // Leave as is
            }
            SymbolPosition.LEFT -> {
                val paddingPixelSize = resources.getDimension(R.dimen.ub_s12).toInt()

                with(ctvTvCurrency) {
                    setPaddingRelative(paddingPixelSize, paddingTop, 0, paddingBottom)
                    // The symbol leaves its position after the amount field and anchors to the
                    // parent start.
                    updateLayoutParams<LayoutParams> {
                        startToEnd = LayoutParams.UNSET
                        startToStart = LayoutParams.PARENT_ID
                    }
                }

                with(binding.ctvTiAmount) {
                    setPaddingRelative(0, paddingTop, paddingPixelSize, paddingBottom)
                    // The amount field's start moves to the symbol's end, so the order is swapped
                    // without a cycle in the constraints.
                    updateLayoutParams<LayoutParams> {
                        startToStart = LayoutParams.UNSET
                        startToEnd = ctvTvCurrency.id
                    }
                }

                requestLayout()
                invalidate()
            }
        }
    }

    /**
     * Returns the typed text without the symbol, or "" when the text is null.
     */
    fun getAmountText(): String = ctvEditTextAmount.text?.toString() ?: ""

    /**
     * Records and emits the amount and updates the spoken state, without touching the text or the
     * validation.
     */
    fun setAmountValue(amount: Money) {
        currentAmount = amount
        val formattedMoney = formatMoney(amount = amount, shouldHideTrailingFractionZeroes = true, locale = locale)

        ViewCompat.setStateDescription(this, formattedMoney)

        amountFlow.tryEmit(amount)
    }

    /**
     * With min 10 and max 100, an amount of 5 shows the min message and returns before the max
     * check, and 150 shows the max message and blocks insertions. Limits themselves pass because
     * both comparisons are strict. Deletions still apply, because the filter's empty replacement
     * is what a deletion inserts anyway.
     */
    fun validateAmount(money: Money) {
        setErrorMessage(null)
        preventInput = false

        minValidation
            ?.takeIf { money.amount < it.limit.amount }
            ?.let {
                setErrorMessage(it.errorMessage)
                return
            }

        maxValidation
            ?.takeIf { money.amount > it.limit.amount }
            ?.let {
                setErrorMessage(it.errorMessage)
                preventInput = true
            }
    }

    /**
     * Shows the label, which starts hidden unless set here.
     */
    fun setInputFieldLabel(@StringRes redId: Int) {
        binding.ctvTvInputFieldLabel.apply {
            setText(redId)
            isVisible = true
        }
    }

    fun setMoneyAlignment(alignment: Alignment) {
        val bias = when (alignment) {
            Alignment.START -> 0f
            Alignment.CENTER -> 0.5f
            Alignment.END -> 1f
        }
        (binding.ctvAmountBlock.layoutParams as LayoutParams).apply {
            horizontalBias = bias
        }.let {
            binding.ctvAmountBlock.layoutParams = it
        }

        ctvTvAmountError.textAlignment = when (alignment) {
            Alignment.START -> TEXT_ALIGNMENT_TEXT_START
            Alignment.CENTER -> TEXT_ALIGNMENT_CENTER
            Alignment.END -> TEXT_ALIGNMENT_TEXT_END
        }

        binding.ctvTvInputFieldLabel.gravity = when (alignment) {
            Alignment.START -> Gravity.START
            Alignment.CENTER -> Gravity.CENTER
            Alignment.END -> Gravity.END
        }

        requestLayout()
    }

    /**
     * Applied to both views so the symbol hint and the "0" hint match.
     */
    fun setMoneyHintColor(@ColorInt hintColor: Int) {
        ctvTvCurrency.setHintTextColor(hintColor)
        ctvEditTextAmount.setHintTextColor(hintColor)
    }

    fun setMoneyTextAppearance(@StyleRes resId: Int) {
        ctvTvCurrency.setTextAppearance(resId)
        ctvEditTextAmount.setTextAppearance(resId)
    }

    /**
     * Exposed read-only, so only setAmountValue emits.
     */
    fun getAmountChanges(): SharedFlow<Money> = amountFlow

    fun setOnEditorActionListener(l: TextView.OnEditorActionListener) {
        ctvEditTextAmount.setOnEditorActionListener(l)
    }

    /**
     * The listener goes on the edit text, not on the container. With accessibility on, focusing a
     * non-empty field moves the cursor to the end, posted so it runs after the focus handling, and
     * the caller's listener is then called.
     */
    override fun setOnFocusChangeListener(l: OnFocusChangeListener?) {
        ctvEditTextAmount.setOnFocusChangeListener { v, hasFocus ->
            if (context.isAccessibilityEnabled() && hasFocus && !ctvEditTextAmount.text?.toString().isNullOrEmpty()) {
                v.post {
                    ctvEditTextAmount.setSelection(ctvEditTextAmount.text!!.length)
                }
            }
            l?.onFocusChange(v, hasFocus)
        }
    }

    /**
     * Empty text clears the symbol so its hint shows, and yields zero. Otherwise the symbol is
     * added back on its side, so a left "$" with "12.5" parses "$12.5". validateAmount runs before
     * setAmountValue, so the error and preventInput are already set when collectors receive the
     * amount.
     */
    private val amountWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            val moneyAmount: Money = if (s.isNullOrEmpty()) {
                ctvTvCurrency.text = null
                Money(0, currency)
            } else {
                ctvTvCurrency.text = currencyInfoNotNull.currencySymbol

                val amountWithSymbol = when {
                    currencyInfoNotNull.currencyLeftPosition -> currencyInfoNotNull.currencySymbol + s
                    else -> "$s" + currencyInfoNotNull.currencySymbol
                }

                val amountValue = parseCurrency(value = amountWithSymbol, currency = currency, locale = locale)
                Money(amountValue, currency)
            }

            validateAmount(moneyAmount)
            setAmountValue(moneyAmount)
        }
    }

}
