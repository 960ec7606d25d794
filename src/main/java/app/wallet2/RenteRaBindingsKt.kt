/*
 * Fills a DetailedProgressBar from either a RenteRa or a fare Bucket. Each binder derives a
 * whole-number percentage, a title, a description and a "value/target" money string, then passes
 * all four to updateProgress in one call.
 */
package app.wallet2

import app.datetime.formatDateTimeOrPlaceholder
import app.ext.currentLocale
import app.ext.formatMoney
import provider2.GarviVio
import app.model.Money
import app.resources.ResourceIds
import com.velrilia.app.base.ui.widget.DetailedProgressBar
import dorvorio.Bucket
import java.text.DateFormatSymbols
import java.util.Currency
import java.util.Date

fun DetailedProgressBar.bindRenteRa(renteRa: RenteRa) {
    // Multiplies before dividing, so 250 of 1000 becomes 25000 / 1000 = 25; a value past the
    // threshold gives more than 100.
    val progress = renteRa.accumulatedValue
        .amount
        .times(100)
        .div(renteRa.threshold.amount)
        .toInt()
    updateProgress(
        progress = progress,
        title = renteRa.name,
        description = resources.getString(
            ResourceIds.renteRaProgressLabel,
            Date.from(renteRa.expiresAt).formatDateTimeOrPlaceholder(
                context,
                context.currentLocale()
            )
        ),
        progressText = "${formatMoney(renteRa.accumulatedValue, true, true)}/${formatMoney(renteRa.threshold, true, true)}"
    )
}

fun DetailedProgressBar.bindFareBucket(bucket: Bucket, provider: GarviVio, monthOfTheYear: Int) {
    val progress = bucket.score.percentProgress
    // monthOfTheYear is 1-based: 3 reads months[2]; 0 or less indexes before the array and throws.
    val primaryText = "${bucket.type} - ${DateFormatSymbols().months[monthOfTheYear - 1]}"
    val secondaryText = provider.name
    // Both amounts are converted with toLong and share the bucket's currencyCode, which
    // Currency.getInstance rejects with an exception if unknown.
    val tertiaryText = "${formatMoney(Money(bucket.score.awardedValue.toLong(), Currency.getInstance(bucket.score.currencyCode)), true, true)}/${formatMoney(Money(bucket.score.targetValue.toLong(), Currency.getInstance(bucket.score.currencyCode)), true, true)}"
    updateProgress(
        progress = progress,
        title = primaryText,
        description = secondaryText,
        progressText = tertiaryText
    )
}
