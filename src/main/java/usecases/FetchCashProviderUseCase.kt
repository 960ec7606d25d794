package usecases

import io.reactivex.A_2
import cashresults.CashProviderResult

interface FetchCashProviderUseCase {
    /**
     * In the shown implementation, failures come back as CashProviderResult.Error values.
     */
    operator fun invoke(): A_2<CashProviderResult>
}
