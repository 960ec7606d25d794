/*
 * Two state forms the presenter renders: current caps, or legacy caps with an optional info URL.
 */
package app.rentera

import app.wallet2.RenteRa

sealed class DorvoRio {
    data class DorvoRioWrapper(val fareCaps: List<RenteRa>) : DorvoRio()

    data class LegacyDorvoRioWrapper(
        val mfcInfoUrl: String?,
        val fareCaps: List<LegacyRenteRa>
    ) : DorvoRio()
}
