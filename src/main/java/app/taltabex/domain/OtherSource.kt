/*
 * Failure case wrapping a Throwable that may be null.
 */
package app.taltabex.domain

@JvmInline
internal value class OtherSource(val throwable: Throwable?) : VehicleRepository.VehicleResult.VehicleFailure {
    override fun toString(): String = "Other(throwable=$throwable)"
}
