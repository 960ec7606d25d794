/*
 * Holds one flag that says whether the system map is enabled.
 */
package app.transit

data class MapUiModel(
    val systemMapEnabled: Boolean
)
