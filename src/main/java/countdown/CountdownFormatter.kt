/*
 * Produces a once-per-second countdown of the seconds left between two timestamps, and formats
 * each value as a day count or as HH:MM:SS. subscribe converts the inputs to whole seconds and
 * emits on the computation scheduler. countdown maps those values through formatRemaining, which
 * calls standardDays for spans of a day or more.
 */
package countdown

import android.content.Context
import app.resources.ResourceIds
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import org.joda.time.Duration
import org.joda.time.DurationFieldType
import org.joda.time.PeriodType
import org.joda.time.format.PeriodFormatter
import org.joda.time.format.PeriodFormatterBuilder

object CountdownFormatter {

    private val periodType: PeriodType = PeriodType.forFields(
        arrayOf(DurationFieldType.hours(), DurationFieldType.minutes(), DurationFieldType.seconds())
    )

    /**
     * Every field is padded to two digits and printed even when zero, so 3725 seconds prints as
     * 01:02:05.
     */
    private val formatter: PeriodFormatter = PeriodFormatterBuilder()
        .printZeroAlways()
        .minimumPrintedDigits(2)
        .appendHours()
        .appendSeparator(":")
        .printZeroAlways()
        .minimumPrintedDigits(2)
        .appendMinutes()
        .appendSeparator(":")
        .printZeroAlways()
        .minimumPrintedDigits(2)
        .appendSeconds()
        .toFormatter()

    fun countdown(
        context: Context,
        currentTime: Long,
        expiresAt: Long,
        timeUnit: TimeUnit,
        timeoutTime: Long?,
        periodFormatter: PeriodFormatter = formatter
    ): Observable<String> {
        return subscribe(currentTime, expiresAt, timeUnit, timeoutTime).map { remainingSeconds ->
            formatRemaining(remainingSeconds, context, periodFormatter)
        }
    }

    fun subscribe(
        currentTime: Long,
        expiresAt: Long,
        timeUnit: TimeUnit,
        timeoutTime: Long?
    ): Observable<Long> {
        val currentSeconds = timeUnit.toSeconds(currentTime)
        val expirationSeconds = timeUnit.toSeconds(expiresAt)
        // The clamp makes an already passed expiry give a total of 0, which emits a single 0 tick.
        val total = expirationSeconds.coerceAtLeast(currentSeconds) - currentSeconds
        // A timeout only shortens the run when it falls before expiry, compared in the caller's
        // unit. A timeout already in the past gives -1, so intervalRange gets a count of 0 and
        // completes without emitting.
        val timeoutSeconds = if (timeoutTime != null && timeoutTime < expiresAt) {
            (timeUnit.toSeconds(timeoutTime) - currentSeconds).coerceAtLeast(-1L)
        } else {
            total
        }
        // Elapsed values 0..timeoutSeconds are emitted starting at once. For example, with now at
        // 1000 ms, expiry at 6000 ms and no timeout, total is 5 and six ticks map to 5,4,3,2,1,0.
        // A timeout at 3000 ms stops the run after 5,4,3.
        return Observable.intervalRange(
            0L,
            timeoutSeconds + 1L,
            0L,
            1L,
            TimeUnit.SECONDS,
            Schedulers.computation()
        ).map { elapsedSeconds ->
            total - elapsedSeconds
        }
    }

    fun standardDays(remainingSeconds: Long): Long {
        val duration = Duration.standardSeconds(remainingSeconds)
        // Rounds to the nearest day with halves going up: 36 hours gives 2 and 35 hours gives 1.
        return if (duration.standardHours % 24 >= 12) duration.standardDays + 1 else duration.standardDays
    }

    fun formatRemaining(
        remainingSeconds: Long,
        context: Context,
        periodFormatter: PeriodFormatter = formatter
    ): String {
        val duration = Duration.standardSeconds(remainingSeconds)
        // From 24 hours on, only the rounded day count and its suffix are shown. Below that,
        // normalizing to hours, minutes and seconds keeps minutes and seconds under 60.
        return if (duration.standardHours >= 24) {
            String.format("%s %s", standardDays(remainingSeconds), context.getString(ResourceIds.daysSuffix))
        } else {
            periodFormatter.print(duration.toStandardSeconds().toPeriod().normalizedStandard(periodType))
        }
    }
}
