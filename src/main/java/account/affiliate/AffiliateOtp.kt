/*
 * Navigation directions for the one-time-code step of enrollment. newInstance packs an email and a
 * program into a Bundle, and the two getters unpack them by the same keys. Both getters throw
 * IllegalArgumentException when their key is missing, so they expect a bundle built by
 * newInstance.
 */
package account.affiliate

import androidx.core.os.BundleCompat
import affiliate.AffiliateProgram
import android.os.Bundle
import navigation2.NavDirections
import parcel.AffiliateProgramParcel

class AffiliateOtp(override val arguments: Bundle) : NavDirections {
    override val destination: String = ROUTE

    companion object {
        const val ROUTE = "account/affiliate-programs/enroll/otp"

        fun newInstance(email: String, program: AffiliateProgram): AffiliateOtp {
            return AffiliateOtp(Bundle().apply {
                // This is the same email key that AffiliateEnrollAvailable writes and reads.
                putString("affiliate.program.email", email)
                // The program goes in wrapped in AffiliateProgramParcel, and getProgram unwraps it
                // again through .program.
                putParcelable("affiliate.program", AffiliateProgramParcel(program))
            })
        }

        fun getProgram(bundle: Bundle): AffiliateProgram {
            return requireNotNull(BundleCompat.getParcelable(bundle, "affiliate.program", AffiliateProgramParcel::class.java)?.program)
        }

        fun getEmail(bundle: Bundle): String {
            return requireNotNull(bundle.getString("affiliate.program.email"))
        }
    }
}
