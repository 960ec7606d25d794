/*
 * Navigation directions for a participation detail screen. newInstance wraps one
 * AffiliateProgramParticipation in AffiliateParticipationParcel and stores it in a Bundle, and
 * getProgram reads it back and unwraps it.
 */
package account.affiliate

import androidx.core.os.BundleCompat
import affiliate.AffiliateProgramParticipation
import android.os.Bundle
import navigation2.NavDirections
import parcel.AffiliateParticipationParcel

class AffiliateParticipationDetail(override val arguments: Bundle) : NavDirections {
    override val destination: String = ROUTE

    companion object {
        const val ROUTE = "account/affiliate-programs/participation/detail"

        fun newInstance(program: AffiliateProgramParticipation): AffiliateParticipationDetail {
            return AffiliateParticipationDetail(
                Bundle().apply {
                    // This key string matches the one AffiliateProgramDetail and AffiliateOtp use,
                    // but there it holds AffiliateProgramParcel, a different class.
                    putParcelable("affiliate.program", AffiliateParticipationParcel(program))
                }
            )
        }

        fun getProgram(bundle: Bundle): AffiliateProgramParticipation {
            // BundleCompat yields null for an absent key, and requireNotNull then throws
            // IllegalArgumentException.
            return requireNotNull(BundleCompat.getParcelable(bundle, "affiliate.program", AffiliateParticipationParcel::class.java)?.program)
        }
    }
}
