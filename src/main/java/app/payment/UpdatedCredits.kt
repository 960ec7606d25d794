/*
 * Pairs new and old credit counts with a sync stamp; empty zeroes all.
 */
package app.payment

data class UpdatedCredits(val updatedCredits: Long, val oldCredits : Long, val syncedAtElapsedRealTime : Long) {
    companion object {
        val empty = UpdatedCredits(0, 0, 0)
    }
}
