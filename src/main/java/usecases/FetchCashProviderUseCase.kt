/*
 * A callable use case that yields one cash provider result as a Single.
 */
package usecases

import io.reactivex.Single
import cashresults.CashProviderResult

interface FetchCashProviderUseCase {
    operator fun invoke(): Single<CashProviderResult>
}
