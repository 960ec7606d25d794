/*
 * Keeps a boolean preference recording whether the report-problem promo was seen. Callers read and
 * write it through the returned Preference, and purge deletes it on the IO dispatcher.
 */
package report

import com.f2prateek.rx.preferences2.Preference
import com.f2prateek.rx.preferences2.RxSharedPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.loader.Loader

class ReportProblemStorage(
    private val rxSharedPreferences: RxSharedPreferences
) : Loader {
    /**
     * An unset key reads as false, so the promo counts as unseen after purge.
     */
    fun isReportProblemPromoSeen(): Preference<Boolean> {
        return rxSharedPreferences.getBoolean(KEY_REPORT_PROBLEM_PROMO_SEEN, false)
    }

    override suspend fun purge() {
        withContext(Dispatchers.IO) {
            isReportProblemPromoSeen().delete()
        }
    }

    companion object {
        private const val KEY_REPORT_PROBLEM_PROMO_SEEN: String =
            "travel_tools_report_problem_promo_seen"
    }
}
