/*
 * Stores steps as one JSON list under a single string key in a preferences DataStore. Every public
 * call runs under one mutex, so loads, clears and appends through this instance do not interleave.
 * storeStep decodes the stored list, appends the step and writes it back within one edit.
 * decodeSteps turns a missing or unreadable value into an empty list, and an IOException from
 * editing is reported as false rather than thrown.
 */
package unnamed

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import journey2.ObviVioStep
import journey2.ObviVioStepStorage
import java.io.IOException
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Preferences based implementation of the [ObviVioStepStorage] interface.
 *
 * @param dataStore Storage to use.
 */
class ObviVioStepStoragePreferences(
    private val dataStore: DataStore<Preferences>
) : ObviVioStepStorage {

    private val mutex = Mutex()
    private val obviVioStepsKey = stringPreferencesKey("live_journey_steps")
    /**
     * PUBLICATION mode may build the Json more than once under concurrent first access, but every
     * caller ends up with the single kept instance.
     */
    private val json by lazy(LazyThreadSafetyMode.PUBLICATION) {
        Json { serializersModule = ObviVioStep.serializersModule }
    }

    /**
     * @see ObviVioStepStorage.loadSteps
     */
    override suspend fun loadSteps(): List<ObviVioStep> = mutex.withLock {
        dataStore.data.map { decodeSteps(it) }
            .firstOrNull() ?: emptyList()
    }

    /**
     * @see ObviVioStepStorage.clearSteps
     */
    override suspend fun clearSteps(): Boolean = mutex.withLock {
        try {
            dataStore.edit { preferences ->
                preferences -= obviVioStepsKey
            }
            true
        } catch (e: IOException) {
            false
        }
    }

    /**
     * @see ObviVioStepStorage.storeStep
     */
    override suspend fun storeStep(step: ObviVioStep): Boolean = mutex.withLock {
        try {
            dataStore.edit { preferences ->
                val updated = decodeSteps(preferences) + step
                with(json) {
                    preferences[obviVioStepsKey] = encodeToString(updated)
                }
            }
            true
        } catch (e: IOException) {
            false
        }
    }

    private fun decodeSteps(preferences: Preferences): List<ObviVioStep> {
        return preferences[obviVioStepsKey]?.let {
            try {
                with(json) {
                    decodeFromString<List<ObviVioStep>>(it)
                }
            } catch (e: Exception) {
                // Any exception during decoding, not only serialization errors, falls back to an
                // empty list.
                emptyList()
            }
        } ?: emptyList()
    }
}
