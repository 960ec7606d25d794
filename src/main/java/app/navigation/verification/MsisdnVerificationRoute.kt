/*
 * Builds the destination for the MSISDN verification screen by appending the number and then the
 * icon's enum name as path segments after the normalized pattern. The companion getters read the
 * same two arguments back from a Bundle.
 */
package app.navigation.verification

import android.net.Uri
import android.os.Bundle
import navigation2.NavDirections
import navigation2.normalizeRoute

class MsisdnVerificationRoute(msisdn: String, navIcon: NavIcon) : NavDirections {
    override val destination: String
    override var arguments: Bundle? = null

    init {
        val builder = Uri.Builder()
            .path(routePattern.normalizeRoute())
        builder.appendPath(msisdn)
        builder.appendPath(navIcon.name)
        destination = builder.build().toString()
    }

    companion object {
        public val routePattern: kotlin.String = "email/profile/msisdn/verification/{msisdn}/{navIcon}"

        public fun getMsisdn(bundle: Bundle): kotlin.String =
            requireNotNull(bundle.getString("msisdn"))

        /** Falls back to [NavIcon.BACK_ARROW] when the argument is missing or invalid. */
        public fun getNavIcon(bundle: Bundle): NavIcon = try {
            // valueOf is case-sensitive, so a stored "cross" lands in the catch just like a
            // missing key.
            NavIcon.valueOf(requireNotNull(bundle.getString("navIcon")))
        } catch (e: Exception) {
            NavIcon.BACK_ARROW
        }
    }
}
