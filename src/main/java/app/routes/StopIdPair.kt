/*
 * Key for a hash map that pairs an origin stop id with a destination stop id. Equality and hashing
 * use both ids, in order.
 */
package app.routes

import app.transit5.Stop

internal class StopIdPair(
    /**
     * Unique id of source stop.
     */
    private val firstStopId: Stop.UniqueStopId,
    /**
     * Unique id of destination stop.
     */
    private val secondStopId: Stop.UniqueStopId
) {
  //region Java API
  
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is StopIdPair) return false
    
    // Each id is compared with its own equals, so (A, B) and (B, A) are different keys.
    if (this.firstStopId != other.firstStopId) return false
    if (this.secondStopId != other.secondStopId) return false
    
    return true
  }
  
  override fun hashCode(): Int {
    var result = firstStopId.hashCode()
    // Order matters: with hashes 1 and 2 the result is 31*1+2 = 33, while the swapped pair gives
    // 31*2+1 = 63.
    result = 31 * result + secondStopId.hashCode()
    return result
  }
  
  override fun toString(): String {
    return "StopUniqueIdPair(firstStopId=${firstStopId}, secondStopId=${secondStopId})"
  }
  //endregion
}
