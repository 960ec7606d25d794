/*
 * Navigation directions for the enroll-email route, which carries no arguments, so arguments stays
 * null.
 */
package account.affiliate

import android.os.Bundle
import navigation2.NavDirections

class AffiliateEnrollEmail : NavDirections {
    override var arguments: Bundle? = null
    override val destination: String = ROUTE

    companion object {
        const val ROUTE = "account/affiliate-programs/enroll/email"
    }
}
