package app.ui2

import android.net.Uri
import app.datetime.formatDateTimeOrPlaceholder
import app.ext.formatCurrency
import app.ext.currentLocale
import app.lifecycle.AppContextHolder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import st.e_2

/**
 * A collection of formatters.
 */
object Formatters {

   @e_2
   object CurrencyFormatter {
      /**
       * Return a formatted string for the given currency amount and currency code.
       */
      @e_2
      fun formatCurrency(value: Long, currencyCode: String): String {
         return formatCurrency(value = value,
             currencyCode = currencyCode,
             useFractionDigits = true)
      }
   }

   /**
    * A [SimpleDateFormat] that returns a short text representation of the date.
    *
    * Example: Mar. 23
    */
   private val shortDateFormat: SimpleDateFormat = SimpleDateFormat(
      "MMM. dd",
      Intents.getLocale(AppContextHolder.get())
   )

   /**
    * A [SimpleDateFormat] that returns a month and year.
    *
    * Example: 06/23
    */
   private val cardExpiryFormat: SimpleDateFormat = SimpleDateFormat(
      "MM/YY",
      Locale.US
   )

   /**
    * The shared format keeps the locale read when Formatters was first initialized, so later
    * locale changes are not picked up, unlike formatLocalizedDate.
    */
   fun formatShortDate(date: Date?): String = date?.let { shortDateFormat.format(it) } ?: ""

   fun formatLocalizedDate(date: Date): String {
      val context = AppContextHolder.get()
      return date.formatDateTimeOrPlaceholder(
         context = context,
         locale = context.currentLocale()
      )
   }

   fun getQueryParameter(rawUrl: String, paramKey: String, caseSensitive: Boolean): String? {
      // Uppercasing both URL and key with Locale.ROOT avoids locale rules such as the Turkish
      // dotted i. The returned value is uppercased too: "?Foo=bar" with key "foo" gives "BAR".
      val urlToUse: String = if (caseSensitive) rawUrl else rawUrl.uppercase(Locale.ROOT)
      val keyToUse: String = if (caseSensitive) paramKey else paramKey.uppercase(Locale.ROOT)
      return Uri.parse(urlToUse).getQueryParameter(keyToUse)
   }
}
