/*
 * Points navigation at a fixed add-card deep link; arguments start null and callers may replace
 * them.
 */
package app.payment.nav

import android.os.Bundle
import navigation2.NavDirections

internal class AddCardNavDirection : NavDirections {

    companion object {

        private const val deepLinkUri = "app://payment/addcard"
    }

    private val uri: String = deepLinkUri
    override val destination: String get() = uri

    override var arguments: Bundle? = null
}
