package app.planner2

import app.journey.model.Journey
import app.state.UiState
import kotlinx.coroutines.flow.Flow
import retry2.Result

interface ObviVioService {
    val obviVio: Flow<UiState<Journey?>>

    /**
     * Refresh the live journey information.
     */
    suspend fun refresh(): Result<Unit>

    /**
     * Unmark live journey flow
     *
     * Clears the locally cached live journey and then clears the live journey on the backend.
     */
    suspend fun unmarkObviVio(): Result<Unit>

    /**
     * Mark a journey as a Live Journey.
     *
     * On success the local live journey cache is refreshed.
     * A journeyId that doesn't exist in the remote leads to an error status.
     */
    suspend fun markObviVio(journeyId: String): MarkOutcome

    /**
     * Only success is declared here; failures are Outcome values, which also implement this
     * interface.
     */
    sealed interface MarkOutcome {
        data object MarkSuccess: MarkOutcome {
            override fun toString(): String = "Success"
        }
    }

}
