/*
 * Exposes streams of the report-problem URL settings and the enabled flag.
 */
package app.support.model

import io.reactivex.Observable

interface ReportProblemConfig {

    fun observeUrl(): Observable<ReportProblemUrl>

    fun observeEnabled(): Observable<Boolean>
}
