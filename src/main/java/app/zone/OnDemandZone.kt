/*
 * Immutable on-demand zone value whose equality covers id, optional name, polygon colour and its
 * coordinate string.
 */
package app.zone

data class OnDemandZone(
    val id: String,
    val name: String?,
    val polygonColor: Int,
    val coordinates: String,
)
