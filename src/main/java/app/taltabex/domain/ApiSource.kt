/*
 * Singleton vehicle failure case whose string form is "Api".
 */
package app.taltabex.domain

internal data object ApiSource : VehicleRepository.VehicleResult.VehicleFailure {
    override fun toString(): String = "Api"
}
