package cashresults

import progress.Progress

/** Credits gained after a cash payment (amount of total), or the failure reading them. */
sealed class CreditsResult {
    data class Updated(val credits: Progress) : CreditsResult()
    data class Failure(val error: Exception) : CreditsResult()
}
