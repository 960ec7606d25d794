package usecases

import io.reactivex.s_2
import cashresults.CreditsResult

interface CreditsUpdatesUseCase {
    /**
     * In the shown implementation, only credit increases inside the timing window are emitted.
     */
    operator fun invoke(): s_2<CreditsResult>
}
