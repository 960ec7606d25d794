/*
 * Converts between amounts stored as whole minor units (Long) and locale-formatted currency
 * strings, scaling by the currency's default fraction digits. formatMoney delegates to
 * formatCurrency, and parseCurrency relies on parseNumber.
 */
package app.ext

import android.content.res.Resources
import app.model.Money
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import kotlin.math.pow
import mu.KLogger

/**
 * With USD and a US locale, 500 becomes 5.0 and formats as "$5.00", or "$5" when
 * shouldHideTrailingFractionZeroes is set; 525 stays "$5.25" because its fraction is non-zero.
 */
fun formatCurrency(
  value: Long,
  currencyCode: String,
  useFractionDigits: Boolean = true,
  shouldHideTrailingFractionZeroes: Boolean = false,
  locale: Locale = requireNotNull(Resources.getSystem().configuration.locales[0])
): String {
  val format: NumberFormat = NumberFormat.getCurrencyInstance(locale)
  val currency = Currency.getInstance(currencyCode)
  format.currency = currency
  val realValue = value / 10.0.pow(currency.defaultFractionDigits)
  format.minimumFractionDigits = when {
    !useFractionDigits -> 0
    // Show values like "$5" instead of "$5.00"
    shouldHideTrailingFractionZeroes && realValue == realValue.toLong().toDouble() -> 0
    else -> currency.defaultFractionDigits
  }

  // For negative values, the ASCII hyphen is swapped for the Unicode minus sign.
  return if (value < 0) format.format(realValue).replace('-', '−') else format.format(realValue)
}

fun formatMoney(
  amount: Money,
  useFractionDigits: Boolean = true,
  shouldHideTrailingFractionZeroes: Boolean = false,
  locale: Locale = requireNotNull(Resources.getSystem().configuration.locales[0])
): String = formatCurrency(
  value = amount.amount,
  currencyCode = amount.currency.currencyCode,
  useFractionDigits = useFractionDigits,
  shouldHideTrailingFractionZeroes = shouldHideTrailingFractionZeroes,
  locale = locale
)

/**
 * Unparseable input yields 0; otherwise the value is scaled back to minor units and rounded, so
 * "$5.25" in USD gives 525.
 */
fun parseCurrency(
  value: String,
  currency: Currency,
  logger: KLogger? = null,
  locale: Locale = requireNotNull(Resources.getSystem().configuration.locales[0])
): Long {
  val format: NumberFormat = NumberFormat.getCurrencyInstance(locale)
  format.currency = currency
  val realValue = format.parseNumber(value, logger)?.toDouble() ?: 0.0
  val exponent = currency.defaultFractionDigits
  return Math.round(realValue * 10.0.pow(exponent))
}

fun NumberFormat.parseNumber(value: String, logger: KLogger?): Number? {
  return try {
    parse(value)
  } catch (ex: Exception) {
    logger?.error(ex) {}
    null
  }
}
