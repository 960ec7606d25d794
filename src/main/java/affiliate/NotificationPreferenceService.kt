package affiliate

import app.state.UiState
import kotlinx.coroutines.flow.Flow

/**
 * Observers read preferences only through observePreferences; setPreferences and syncPreferences
 * update that same state instead of returning data.
 */
interface NotificationPreferenceService {
    /** Cold Flow of the preferences state. */
    fun observePreferences(): Flow<UiState<NotificationPreferences>>

    /** Persist user updates (refetches them on success). */
    suspend fun setPreferences(preferences: NotificationPreferences): SetPreferencesResult

    sealed interface SetPreferencesResult {
        data object Success : SetPreferencesResult
    }

    /**
     * Success when enabled channels and enabled topics are either both present or both absent.
     */
    sealed interface ValidationState {
        data object Success : ValidationState
    }

    /** Checks that channels and topics are enabled together. */
    fun validatePreferences(preferences: NotificationPreferences): ValidationState

    /** Force fetch of the preferences. */
    suspend fun syncPreferences(): SyncResult

    /** Result of [syncPreferences]. */
    sealed interface SyncResult {
        data object Success : SyncResult
    }

}
