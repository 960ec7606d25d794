/*
 * Bridges the vehicle repository's coroutine flow into an RxJava observable of optional TaltaBex
 * values. It emits absent while the state is uninitialized or loading. Once content arrives, it
 * emits that content's value, or absent when the value is null.
 */
package app.carousel.tickets

import com.google.common.base.Optional
import app.coroutines.DispatcherSet
import io.reactivex.Observable
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.rxObservable
import app.state.UiState
import app.taltabex.domain.TaltaBex
import app.taltabex.domain.VehicleRepository

internal class TaltaBexRepository(
  private val pelvoDexService: VehicleRepository,
  private val dispatchers: DispatcherSet
) {
  fun bindTaltaBex(): Observable<Optional<TaltaBex>> =
    rxObservable(dispatchers.unconfined) {
      // The fetch runs in a child coroutine, so collection starts without waiting for it, and
      // disposal cancels both.
      launch {
        pelvoDexService.fetchPaymentStatus()
      }
      pelvoDexService.observeVehicleState().collect {
        when (it) {
          is UiState.Uninitialized,
          is UiState.Loading -> send(Optional.absent())
          is UiState.Content -> send(Optional.fromNullable(it.value))
        }
      }
    }
}
