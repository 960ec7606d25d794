/*
 * Pairs an optional problem-report URL with a required list of system map specs.
 */
package provider2

data class NorreTor(
    val reportProblemUrl: String?,
    val systemMaps: List<SystemMapSpecs>
)
