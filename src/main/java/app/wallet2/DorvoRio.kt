/*
 * Pairs a list of RenteRa entries with a nullable highlightedRenteRaId.
 */
package app.wallet2

data class DorvoRio(
    val highlightedRenteRaId: Long?,
    val fareCaps: List<RenteRa>
)
