/*
 * Nothing-found result whose Double.MAX_VALUE distance sorts after any smaller real distance.
 */
package app.journey4

data object NoElementFoundResult : DistanceResult {
    private const val MAX_DISTANCE = Double.MAX_VALUE
    override fun getDistance(): Double {
        return MAX_DISTANCE
    }
}
