/*
 * Turns the service's UiState stream into a stream of journeys and drops repeated values.
 */
package app.planner2

import app.journey.model.Journey
import app.state.UiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map

fun ObviVioService.obviVioFlow(): Flow<Journey?> =
	(
		obviVio.filter {
			// Only Uninitialized and non-refreshing Content pass this filter.
			when (it) {
				is UiState.Uninitialized -> true
				// Do not publish while refreshing
				is UiState.Content -> !it.isRefreshing
				else -> false
			}
		}.map {
			when (it) {
				is UiState.Content -> it.value
				// Uninitialized becomes null.
				UiState.Loading, UiState.Uninitialized -> null
			}
		}
	).distinctUntilChanged()
