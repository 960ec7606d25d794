/*
 * Defines the coroutine form of Repository: suspending sync and flush, plus a Flow of states.
 */
package app.cache

import app.state.UiState
import kotlinx.coroutines.flow.Flow
import retry2.Result

interface SuspendRepository<T> {
    suspend fun sync(): Result<Unit>
    suspend fun flush()

    val state: Flow<UiState<T>>
}
