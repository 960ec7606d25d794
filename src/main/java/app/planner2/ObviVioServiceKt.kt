package app.planner2

import Vt.g_2
import app.journey.model.Journey
import app.state.UiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map

fun ObviVioService.obviVio(): Flow<Journey?> =
	g_2.l(
		state4.filter {
			// Uninitialized passes so collectors get null; Loading and refreshing Content are
			// dropped, so the last published journey stays.
			when (it) {
				is UiState.Uninitialized -> true
				// Do not publish while refreshing
				is UiState.Content -> !it.isRefreshing
				else -> false
			}
		}.map {
			when (it) {
				is UiState.Content -> it.value
				// Loading never gets here because the filter drops it; it is listed to keep the
				// when exhaustive.
				UiState.Loading, UiState.Uninitialized -> null
			}
		}
	)
