/*
 * Builds and parses the route string for the agreements pager. The constructor packs the ids, the
 * acceptance flag and an optional return route into one URI, so no separate arguments Bundle is
 * needed. The companion reads those same values back from the Bundle of route arguments.
 */
package agreements

import android.net.Uri
import android.os.Bundle
import navigation2.NavDirections
import navigation2.normalizeRoute

class AgreementsPagerRoute(
    ids: List<Long>,
    agreementsAcceptedRequired: Boolean,
    returnResultToRoute: String?
) : NavDirections {
    companion object {

        val routePattern = "agreements/pager/{key.ids}?agreementsAcceptedRequired={agreementsAcceptedRequired}&returnResultToRoute={returnResultToRoute}"

        /**
         * Splits the "key.ids" string back into a list of ids; for example, "3-17" becomes [3,
         * 17]. It throws if the key is absent or if any segment is not a valid Long.
         */
        fun readIds(bundle: Bundle): List<Long> {
            return requireNotNull(bundle.getString("key.ids")).let {
                it.split("-", ignoreCase = true).map { it.toLong() }
            }
        }

        fun writeIds(ids: List<Long>, bundle: Bundle) {
            bundle.putString("key.ids", ids.joinToString("-") { it.toString() })
        }

        fun readAgreementsAccepted(bundle: Bundle): Boolean {
            return bundle.getBoolean("agreementsAcceptedRequired", false)
        }

        fun readReturnRoute(bundle: Bundle): String? {
            return Uri.decode(bundle.getString("returnResultToRoute"))
        }
    }

    private val route = Uri.Builder().path(routePattern.normalizeRoute()).apply {
        appendPath(ids.joinToString("-") { it.toString() } )
        appendQueryParameter("agreementsAcceptedRequired", agreementsAcceptedRequired.toString())

        // The query parameter is left out entirely when there is no return route, so
        // readReturnRoute receives no string for it.
        if (returnResultToRoute != null) {
            appendQueryParameter(Uri.encode("returnResultToRoute"), returnResultToRoute)
        }
    }.build().toString()

    override val destination: String get() = route
    override val arguments: Bundle? get() = null
}
