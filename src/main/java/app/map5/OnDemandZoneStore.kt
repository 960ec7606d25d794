package app.map5

import app.loader.Loader
import kotlinx.coroutines.flow.Flow

/**
 * Store to be implemented for persisting on demand zone preferences
 */
interface OnDemandZoneStore : Loader {

    /**
     * Observe if CFP zone is selected or not.
     */
    fun observeSelected(): Flow<Boolean>

    /**
     * Select CFP Zone preferences code
     */
    suspend fun selectOnDemandZone(select: Boolean)

    /**
     * Is Customer selected to see CFP zones?
     */
    suspend fun isSelectedNow(): Boolean
}
