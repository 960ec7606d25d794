/*
 * Gathers Android helpers for intents and time checks. One checks whether a timestamp lies within
 * ten seconds either side of the time a TimingConfig reports, and another formats periods as
 * minutes and seconds. Others build a market-page intent, read the first configured locale, and
 * open a PDF through a FileProvider content URI.
 */
package app.ui2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import app.payment3.TimingConfig
import java.io.File
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.joda.time.format.PeriodFormatterBuilder
import st.e_2

object Intents {

   /**
    * The timeout (in millis) used by [isWithinWindow].
    *
    * Note the timeout is 10 seconds
    */
   val timeoutMillis: Long = TimeUnit.SECONDS.toMillis(10L)


   /**
    * Minutes and seconds are each printed with at least two digits, even when zero, so 1 minute 5
    * seconds prints as "01:05".
    */
   val periodFormatter = PeriodFormatterBuilder()
      .printZeroAlways()
      .minimumPrintedDigits(2)
      .appendMinutes()
      .appendSeparator(":")
      .printZeroAlways()
      .minimumPrintedDigits(2)
      .appendSeconds()
      .toFormatter()

   /**
    * @return true when the present device time (according to [deviceClocks]) is similar to
    * the given [timeInMillis] value.
    */
   fun isWithinWindow(
      timeInMillis: Long,
      deviceClocks: TimingConfig
   ): Boolean {
      // Both bounds are inclusive; with a device time of 100000, values from 90000 to 110000 pass
      // and 89999 fails.
      val deviceTime = deviceClocks.delayMillis()
      val minimumAllowedTime = deviceTime - timeoutMillis
      if (timeInMillis < minimumAllowedTime) {
         return false
      }
      val maximumAllowedTime = deviceTime + timeoutMillis
      if (timeInMillis > maximumAllowedTime) {
         return false
      }
      return true
   }

   fun createMarketIntent(packageName: String): Intent {
      val marketUri = Uri.parse(String.format("market://details?id=%s", packageName))
      val marketIntent = Intent(Intent.ACTION_VIEW, marketUri)
      // NEW_TASK lets this intent start from a non-Activity context.
      marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      return marketIntent
   }

   @e_2
   fun getLocale(context: Context): Locale? = context.resources.configuration.locales[0]

   /**
    * Creates an intent for viewing the given PDF file.
    *
    * @return the PDF View Intent
    */
   fun createPdfViewIntent(activity: Activity, file: File): Intent {
      // getUriForFile throws IllegalArgumentException when the file lies outside the paths
      // configured for this provider authority.
      val uriForPdfFile = FileProvider.getUriForFile(
         activity,
         "${activity.packageName}.common.application.AppFileProvider",
         file
      )

      return Intent(Intent.ACTION_VIEW).apply {
         // The read grant lets the receiving viewer open the content URI, and NO_HISTORY keeps the
         // viewer out of the back stack after the user leaves it.
         addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
         addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
         addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
         setDataAndType(uriForPdfFile, "application/pdf");
      }
   }

}
