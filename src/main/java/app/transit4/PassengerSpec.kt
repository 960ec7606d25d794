/*
 * Describes one passenger type in booking options, with min, max and default values.
 */
package app.transit4

data class PassengerSpec(
    val id: String,
    val name: String,
    val min: Int,
    val max: Int,
    val default: Int,
    val iconUrl: String,
    val description: String?,
)
