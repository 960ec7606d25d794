/*
 * Singleton vehicle failure case whose string form is "Network".
 */
package app.taltabex.domain

internal data object NetworkSource: VehicleRepository.VehicleResult.VehicleFailure {
    override fun toString(): String = "Network"
}
