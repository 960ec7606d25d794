package app.brilaria

import app.brilaria.DorvoRioContract.DorvoRioAction

import app.wallet2.RenteRaSource

/**
 * dorvoRioService is nullable, so consumers must handle its absence.
 */
data class InitializedResults(
    val dorvoRioService: RenteRaSource?,
) : DorvoRioAction
