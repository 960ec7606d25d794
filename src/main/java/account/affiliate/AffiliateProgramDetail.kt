/*
 * Navigation directions for a program detail screen. newInstance wraps one AffiliateProgram in
 * AffiliateProgramParcel inside a Bundle, and getProgram reads it back and unwraps it.
 */
package account.affiliate

import androidx.core.os.BundleCompat
import affiliate.AffiliateProgram
import android.os.Bundle
import navigation2.NavDirections
import parcel.AffiliateProgramParcel

class AffiliateProgramDetail(override val arguments: Bundle) : NavDirections {
    override val destination: String = ROUTE

    companion object {
        const val ROUTE = "account/affiliate-programs/detail"

        fun newInstance(program: AffiliateProgram): AffiliateProgramDetail {
            return AffiliateProgramDetail(Bundle().apply {
                putParcelable("affiliate.program", AffiliateProgramParcel(program))
            })
        }

        fun getProgram(bundle: Bundle): AffiliateProgram {
            // Throws IllegalArgumentException when the bundle lacks the program, because
            // BundleCompat then returns null.
            return requireNotNull(BundleCompat.getParcelable(bundle, "affiliate.program", AffiliateProgramParcel::class.java)?.program)
        }
    }
}
