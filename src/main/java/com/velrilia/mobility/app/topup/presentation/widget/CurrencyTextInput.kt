/*
 * Amount entry field for a single currency, built from an amount edit field, a currency symbol
 * label and an error label. initCurrency must run before setAmount or any typing, because the
 * symbol, its side and the edit field's filters and text watcher are set up there. Each keystroke
 * passes the length and currency filters, then the watcher adds the symbol back, parses the text
 * and emits a Money on amountChanges. setAmount goes the other way, splitting a formatted amount
 * into label and field text. preventInputs is read by the filter on every edit.
 */
package com.velrilia.mobility.app.topup.presentation.widget

import android.content.Context
import android.content.res.Resources
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils

import com.google.android.material.textfield.TextInputEditText

import com.jakewharton.rxrelay2.PublishRelay
import databinding.CurrencyTextInputBinding

import designsystem.R

import extensions.isAccessibilityEnabled
import extensions.resolveFloat
import extensions.resolveResourceId
import extensions.showKeyboard

import formatting.formatMoney
import formatting.parseMoneyAmount

import io.reactivex.Observable

import java.text.DecimalFormatSymbols
import java.util.Currency

import androidx.core.view.ViewCompat

import logging.logger

import money.Money

class CurrencyTextInput @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Stays null until initCurrency derives it; currencyInfoOrThrow fails while it is null.
     */
    var currencyInfo: CurrencyInfo? = null
    lateinit var currency: Currency
    /**
     * While true, the filter turns every insertion into an empty string, so typing is blocked but
     * deleting a selection still works.
     */
    var preventInputs: Boolean = false

    /**
     * Lazy, so the first read caches the value; initCurrency assigns currencyInfo before its first
     * read, and later reassignments are not seen here.
     */
    private val currencyInfoNotNull: CurrencyInfo by lazy(LazyThreadSafetyMode.NONE) { currencyInfoOrThrow() }
    private val amountRelay: PublishRelay<Money> = PublishRelay.e()
    /**
     * Exposed as a plain Observable so callers can subscribe but not push amounts.
     */
    val amountChanges: Observable<Money> = amountRelay

    private val binding = CurrencyTextInputBinding.inflate(LayoutInflater.from(context), this)
    private val editTextAmount: TextInputEditText
        get() = binding.ctvEditTextAmount

    init {
        val colorHintCurrency = context.resolveResourceId(h.a_2.B)
        val alpha = context.resolveFloat(R.attr.alphaHint)
        // The float alpha attribute is scaled to 0–255, for example 0.5 gives 127.
        val currencyHint = ColorUtils.setAlphaComponent(
            ContextCompat.getColor(context, colorHintCurrency),
            (alpha * 255).toInt(),
        )
        binding.ctvTvCurrency.run {
            setHintTextColor(currencyHint)
            // With accessibility off, tapping the symbol label opens the keyboard for the amount
            // field.
            if (!context.isAccessibilityEnabled()) setOnClickListener { editTextAmount.showKeyboard() }
        }
        editTextAmount.setHintTextColor(currencyHint)

        // Copies the description read from this layout's XML attributes onto the edit field.
        binding.ctvEditTextAmount.contentDescription = contentDescription

        // Installs the inner focus listener, including the accessibility cursor behaviour, even
        // when no outer listener is ever set.
        setOnFocusChangeListener(null)
    }

    private fun currencyInfoOrThrow(): CurrencyInfo =
        requireNotNull(currencyInfo) { "Did you forget to call init(currency: Currency) ?" }

    fun initCurrency(currency: Currency) {
        this.currency = currency
        // The decimal separator comes from the device's first system locale, and both the key
        // listener and the filter depend on it.
        val locale = Resources.getSystem().configuration.locales[0]
        val decimalSeparator = DecimalFormatSymbols(requireNotNull(locale)).decimalSeparator.toString()
        val amount = formatMoney(Money(0L, currency), true, true)
        ViewCompat.K0(this, amount)
        // Zero is formatted with its symbol and one character is removed from the side that holds
        // the digit. If the result were "0 kr", the first character is a digit, so the symbol is "
        // kr" on the right; if it were "€0", the symbol is "€" on the left.
        val currencyInfo = if (Character.isDigit(amount.first())) {
            CurrencyInfo(amount.subSequence(1, amount.length).toString(), false)
        } else {
            CurrencyInfo(amount.subSequence(0, amount.length - 1).toString(), true)
        }

        val currencyPadding = resources.getDimension(R.dimen.currency_text_input_inner_padding).toInt()
        val otherPadding = resources.getDimension(R.dimen.currency_text_input_outer_padding).toInt()
        // For a right-side symbol, the constraints are swapped so the label sits after the anchor
        // and the amount field before it, and the paddings switch sides.
        if (!currencyInfo.currencyLeftPosition) {
            binding.ctvTvCurrency.run {
                val currencyParams = layoutParams as ConstraintLayout.LayoutParams
                currencyParams.endToStart = ConstraintLayout.LayoutParams.UNSET
                currencyParams.startToEnd = binding.ctvAnchor.id
                layoutParams = currencyParams
                setPaddingRelative(paddingStart, paddingTop, otherPadding, paddingBottom)
            }
            binding.ctvTiAmount.run {
                val textParams = layoutParams as ConstraintLayout.LayoutParams
                textParams.startToEnd = ConstraintLayout.LayoutParams.UNSET
                textParams.endToStart = binding.ctvAnchor.id
                layoutParams = textParams
            }
            editTextAmount.setPaddingRelative(
                otherPadding,
                editTextAmount.paddingTop,
                currencyPadding,
                editTextAmount.paddingBottom,
            )
        } else {
            editTextAmount.setPaddingRelative(
                currencyPadding,
                editTextAmount.paddingTop,
                editTextAmount.paddingEnd,
                editTextAmount.paddingBottom,
            )
            binding.ctvTvCurrency.run {
                setPaddingRelative(otherPadding, paddingTop, paddingEnd, paddingBottom)
            }
        }
        // Must come before the next line, which is the first read of the lazy currencyInfoNotNull.
        this.currencyInfo = currencyInfo
        binding.ctvTvCurrency.hint = currencyInfoNotNull.currencySymbol
        editTextAmount.run {
            val seven = InputFilter.LengthFilter(5)
            val moneyInputFilter = CurrencyInputFilter(decimalSeparator, this@CurrencyTextInput)
            // Only digits and the locale separator can be typed.
            keyListener = DigitsKeyListener.getInstance("0123456789$decimalSeparator")
            if (!context.isAccessibilityEnabled()) hint = "0"
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
                    // Nothing to do
                }

                override fun afterTextChanged(editable: Editable?) {
                    // An empty field clears the label so its hint shows, and emits zero.
                    if (editable.isNullOrEmpty()) {
                        binding.ctvTvCurrency.run {
                            text = null
                        }
                        amountRelay.accept(Money(0L, currency))
                    } else {
                        binding.ctvTvCurrency.run {
                            text = currencyInfoNotNull.currencySymbol
                        }
                        // The symbol is put back on the side found in initCurrency so
                        // parseMoneyAmount receives a full formatted string.
                        val fullAmount: String = if (currencyInfoNotNull.currencyLeftPosition) {
                            currencyInfoNotNull.currencySymbol + editable
                        } else {
                            "$editable${currencyInfoNotNull.currencySymbol}"
                        }
                        val currencyAmount = parseMoneyAmount(fullAmount, currency, logger)
                        amountRelay.accept(Money(currencyAmount, currency))
                    }
                }

                override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                    // Nothing to do
                }
            })
            // Appended to any filters already present, so those still run.
            filters = filters + arrayOf(seven, moneyInputFilter)
        }
    }

    fun setAmount(amount: Money) {
        val formattedAmount = formatMoney(amount, showCurrencySymbol = true)
        formattedAmount.run {
            // Takes the first character of the raw amount's string form and keeps the first piece
            // of the formatted text, split on the symbol, that starts with it. With "€12.50" and a
            // raw amount starting with '1', the pieces are "" and "12.50", so "12.50" is chosen;
            // if no piece matches, first throws.
            val amountWithoutDecimalSpaces = amount.amount.toString().first()
            val splitAmount = formattedAmount.split(currencyInfoNotNull.currencySymbol)
            splitAmount.first { it.startsWith(amountWithoutDecimalSpaces) }.run {
                val onlyAmount = trim().toString()
                binding.ctvTvCurrency.setText(currencyInfoNotNull.currencySymbol)
                // Setting the text fires the watcher, so amountChanges also emits the parsed
                // amount.
                binding.ctvEditTextAmount.setText(onlyAmount)
            }
            ViewCompat.K0(this@CurrencyTextInput, formattedAmount)
        }
    }

    fun getAmountText(): String = editTextAmount.text?.toString().orEmpty()

    fun setErrorMessage(errorMessage: String?) {
        binding.ctvTvError.text = errorMessage
        ViewCompat.K0(editTextAmount, errorMessage)
        // Only a non-null message is announced; null just clears the label.
        if (errorMessage != null) {
            editTextAmount.announceForAccessibility(errorMessage)
        }
    }

    fun setOnEditorActionListener(l: TextView.OnEditorActionListener) {
        editTextAmount.setOnEditorActionListener(l)
    }

    /**
     * The listener goes on the inner edit field, so focus events come from it and not from this
     * layout.
     */
    override fun setOnFocusChangeListener(listener: View.OnFocusChangeListener?) {
        editTextAmount.setOnFocusChangeListener { view, hasFocus ->
            // With accessibility enabled, move the cursor to the end of the existing amount
            if (context.isAccessibilityEnabled() && hasFocus && !editTextAmount.text?.toString().isNullOrEmpty()) {
                // Posted so the selection is applied after focus handling has finished.
                view.post {
                    editTextAmount.setSelection(editTextAmount.text!!.length)
                }
            }
            listener?.onFocusChange(view, hasFocus)
        }
    }

    data class CurrencyInfo(
        val currencySymbol: String,
        val currencyLeftPosition: Boolean,
    )

    private class CurrencyInputFilter(
        private val decimalSeparator: String,
        private val textInput: CurrencyTextInput,
    ) : InputFilter {
        /**
         * Returning "" rejects the insertion and null keeps the source unchanged.
         */
        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned,
            dstart: Int,
            dend: Int,
        ): CharSequence? {
            logger.b {
                "filter: with values $source, $start, $end, $dest, $dstart, $dend"
            }

            // Splits the current text into integer and fraction parts for the decimal rule below.
            val split = dest.split(decimalSeparator)
            if (textInput.preventInputs) return ""
            return when {
                // Not allow input if a zero is already present & leading, or leading zero
                dest.toString().startsWith("0") && dstart > 0 && source != decimalSeparator -> ""
                dest.toString().startsWith("0") && source == "0" -> ""
                // Not allow input starting with a decimal separator, or a second decimal separator
                source == decimalSeparator && dest.length == 0 -> ""
                source == decimalSeparator && dest.contains(decimalSeparator, true) -> ""
                // Not allow formatting with more than 1 decimal character
                split.size > 1 && split[1].length > 1 && dstart > split.first().length -> ""
                // Trim the zeros if last inputted number is a zero if we have decimal separator
                source.length > 1 && "${source[source.length - 2]}" == decimalSeparator && source.last() == '0' ->
                    source.split(decimalSeparator).first()
                else -> null
            }
        }
    }
}
