/*
 * Describes one booking property, with the same min, max and default fields as PassengerSpec.
 */
package app.transit4

data class PropertySpec(
    val id: String,
    val name: String,
    val min: Int,
    val max: Int,
    val default: Int,
    val iconUrl: String,
    val description: String?,
)
