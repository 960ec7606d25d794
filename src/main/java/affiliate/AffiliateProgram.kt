/*
 * Holds an affiliate program's identity, type, contact number, optional validity window and
 * enrollment verification type as Parcelable values that can be placed in Android bundles.
 */
package affiliate

import android.os.Parcelable
import java.time.Instant
import kotlinx.parcelize.Parcelize

@Parcelize
data class AffiliateProgram(
    val id: Int,
    val providerId: Int?,
    val type: AffiliateProgramType,
    val name: String,
    val contactNumber: String?,
    val validity: Validity?,
    val enrollmentVerificationType: VerificationType
) : Parcelable {
    enum class AffiliateProgramType { SELF_DISCOUNT, SELF_PASS }

    /**
     * A present validity always has both instants; a program without a window uses a null
     * validity.
     */
    @Parcelize
    data class Validity(
        val startDate: Instant,
        val endDate: Instant
    ) : Parcelable
}
