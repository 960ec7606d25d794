/*
 * Watches two streams, the promo-seen flag and the preferred provider, and pushes the
 * report-problem promo tour onto a Conductor router when their combined value is true.
 * CombineFunction turns the latest value of each stream into one boolean. Results are delivered on
 * the Android main thread, and showPromoIfNeeded will not stack a second copy of the tour. The
 * subscription lasts until the returned Disposable is disposed.
 */
package app.inject

import app.conductor.nav.isTagOnTopOfBackstack
import report.ReportProblemStorage
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import provider.ProviderRepository
import provider2.GarviVio
import retry2.Option

class PromoTriggerImpl(
    private val reportProblemStorage: ReportProblemStorage,
    private val garviVioService: ProviderRepository,
) : PromoTrigger {

    /**
     * combineLatest emits nothing until both sources have emitted once, then emits again whenever
     * either one changes. The value reaching subscribe is CombineFunction's result, not the raw
     * seen flag, so it is true only when the promo is unseen and a report URL exists.
     */
    override fun attach(router: Router): Disposable =
        Observable.combineLatest(
            reportProblemStorage.isReportProblemPromoSeen().asObservable(),
            garviVioService.observePreferredProvider(),
            CombineFunction(),
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { hasSeenPromo ->
                showPromoIfNeeded(router, hasSeenPromo)
            }

    companion object {
        private fun showPromoIfNeeded(router: Router, hasSeenPromo: Boolean) {
            // Checking the tag on top of the back stack prevents a second push if the provider
            // emits again before the controller's onAttach sets the seen flag to true.
            val isPromoAlreadyShowing = isTagOnTopOfBackstack(router, "ReportProblemPromoTourPagerController")
            if (hasSeenPromo && !isPromoAlreadyShowing) {
                // The tag set here must match the one checked above, or the duplicate guard stops
                // working.
                router.pushController(
                    RouterTransaction.with(ReportProblemPromoTourPagerController())
                        .pushChangeHandler(HorizontalChangeHandler())
                        .popChangeHandler(HorizontalChangeHandler())
                        .tag("ReportProblemPromoTourPagerController"),
                )
            }
        }

        /**
         * Combine the Option<GarviVio> with whether the promo has been seen to act as a trigger.
         * Only emits true when we want to show the Promo.
         */
        private class CombineFunction : BiFunction<Boolean, Option<GarviVio>, Boolean> {

            override fun apply(hasSeenPromo: Boolean, option: Option<GarviVio>): Boolean {
                // A Some whose value, norreTor or reportProblemUrl is null counts as having no
                // URL, the same as None.
                val hasReportProblemUrl = when (option) {
                    is Option.Some -> option.value?.norreTor?.reportProblemUrl != null
                    Option.None -> false
                }
                logger.debug(LogMessage(hasReportProblemUrl, hasSeenPromo))
                // Example: unseen (false) with a URL gives true and the tour is pushed; once the
                // controller sets the flag to true, the next emission gives false and nothing is
                // pushed.
                return !hasSeenPromo && hasReportProblemUrl
            }

            /**
             * Implements Function0<String>, so it can be passed to logger.debug in place of a
             * lambda that builds the message.
             */
            class LogMessage(val hasUrl: Boolean, val hasSeen: Boolean?) : Function0<String> {
                override fun invoke(): String = "ReportProblemPromoChecker hasUrl=$hasUrl, hasSeen=$hasSeen"
            }
        }
    }
}
