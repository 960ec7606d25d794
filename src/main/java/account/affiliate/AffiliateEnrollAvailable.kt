/*
 * Navigation directions for the enroll-available route. newInstance stores an optional email in a
 * Bundle, and getEmail reads it back by the same key.
 */
package account.affiliate

import android.os.Bundle
import navigation2.NavDirections

class AffiliateEnrollAvailable(override val arguments: Bundle) : NavDirections {
    override val destination: String = ROUTE

    companion object {
        const val ROUTE = "account/affiliate-programs/enroll/available"

        fun newInstance(email: String?): AffiliateEnrollAvailable {
            return AffiliateEnrollAvailable(Bundle().apply {
                // A null email leaves the key absent, so getEmail then returns null instead of
                // throwing.
                email?.let {
                    putString("affiliate.program.email", it)
                }
            })
        }

        fun getEmail(bundle: Bundle): String? {
            return bundle.getString("affiliate.program.email")
        }
    }
}
