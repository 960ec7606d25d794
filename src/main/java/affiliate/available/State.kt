/*
 * Screen state rendered by EnrollmentScreenPresenter; a null program list renders as empty.
 */
package affiliate.available

import affiliate.AffiliateProgram

internal data class State(
    val availablePrograms: List<AffiliateProgram>?,
    val canTryWithAnotherEmail: Boolean,
    val isLoadingPrograms: Boolean,
    val isLoadingOtp: Boolean,
)
