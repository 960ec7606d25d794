/*
 * Sealed type so every result kind exposes a comparable getDistance value.
 */
package app.journey4

sealed interface DistanceResult {
    fun getDistance(): Double
}
