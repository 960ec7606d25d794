/*
 * Turns payment-settings emissions into credit update results. Each UpdatedCredits passes only if
 * Intents.isWithinWindow accepts its sync time and its credits rose; it is then mapped to a
 * Progress of gained versus total credits. Work is subscribed on the io scheduler, and any
 * upstream error becomes one Failure value that completes the stream.
 */
package usecases

import app.payment3.TimingConfig
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import offline.PaymentMethodsRepository2
import app.payment.UpdatedCredits
import progress.Progress
import cashresults.CreditsResult
import app.ui2.Intents

class CreditsUpdatesUseCaseImpl(
    private val paymentMethodService: PaymentMethodsRepository2,
    private val deviceClocks: TimingConfig,
) : CreditsUpdatesUseCase {
    override fun invoke(): Observable<CreditsResult> {
        return paymentMethodService.getPaymentSettings()
            .subscribeOn(Schedulers.io())
            .filter { hasNewCredits(it) }
            .map { toCreditsResult(it) }
            .onErrorReturn { toErrorResult(it) }
    }

    private fun hasNewCredits(updatedCredits: UpdatedCredits): Boolean {
        val isValidAge = Intents.isWithinWindow(
            timeInMillis = updatedCredits.syncedAtElapsedRealTime,
            deviceClocks = deviceClocks
        )
        // Equal or lower credits fail here, so a refresh with no gain emits nothing.
        val hasNewCredits = updatedCredits.updatedCredits > updatedCredits.oldCredits
        return isValidAge && hasNewCredits
    }

    private fun toCreditsResult(updatedCredits: UpdatedCredits): CreditsResult {
        // Example: old 40 and updated 65 give Progress(amount = 25, total = 65).
        return CreditsResult.Updated(
            Progress(
                amount = updatedCredits.updatedCredits - updatedCredits.oldCredits,
                total = updatedCredits.updatedCredits
            )
        )
    }

    /**
     * The throwable is kept as the cause of the wrapping Exception.
     */
    private fun toErrorResult(it: Throwable): CreditsResult {
        return CreditsResult.Failure(Exception(it))
    }
}
