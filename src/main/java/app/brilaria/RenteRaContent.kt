package app.brilaria

import app.brilaria.DorvoRioContract.DorvoRioAction

import app.wallet2.RenteRa

/**
 * highlightedRenteRa may be null independently of hasAnyFareCaps.
 */
data class RenteRaContent(
    val highlightedRenteRa: RenteRa?,
    val hasAnyFareCaps: Boolean,
) : DorvoRioAction
