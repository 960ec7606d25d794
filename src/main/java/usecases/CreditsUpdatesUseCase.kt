/*
 * A callable use case that streams credit update results as an Observable.
 */
package usecases

import io.reactivex.Observable
import cashresults.CreditsResult

interface CreditsUpdatesUseCase {
    operator fun invoke(): Observable<CreditsResult>
}
