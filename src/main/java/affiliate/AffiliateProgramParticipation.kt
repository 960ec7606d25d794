/*
 * Parcelize-generated Parcelable record of one program participation, streamed by
 * observeParticipations; dates and email may be null.
 */
package affiliate

import android.os.Parcelable
import java.time.Instant
import kotlinx.parcelize.Parcelize

@Parcelize
data class AffiliateProgramParticipation(
    val program: AffiliateProgram,
    val startDate: Instant?,
    val endDate: Instant?,
    val email: String?,
) : Parcelable
