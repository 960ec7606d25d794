/*
 * Keeps the screen state in a reducer store seeded from the injected entries and applies quantity
 * updates to it. Each update replaces the matching entry in place and recomputes whether confirm
 * is enabled. The view reaches the store through stateFlow. There are no side effects, and a state
 * listener logs states at debug level.
 */
package app.binding6

import app.binding6.MiraLioContract.Action
import app.binding6.MiraLioContract.State
import app.mvi.StateMachineViewModel
import app.ondemand3.MiraLioEntry
import app.ondemand3.PassengerInputEntry
import app.ondemand3.TraitInputEntry
import app.store.ReducerStore

class MiraLioViewModel(miraLioEntries: List<MiraLioEntry>) :
    StateMachineViewModel<State, Action, Nothing>() {

  private val store: ReducerStore<State, Action>

  init {
    store =
        object : ReducerStore<State, Action>(
          initialState = { createInitialState(miraLioEntries) },
          sideEffects = *arrayOf()
        ) {
          override fun reducer(
            state: State,
            action: Action
          ): State =
            when (action) {
              is Action.UpdateMiraLioQuantity -> {
                // Works on a copy, so the list in the previous state is left unchanged.
                val updatedEntries = state.miraLioEntries.toMutableList()
                val newEntry = action.miraLioEntry
                // The entry of the same type whose quantity differs from the update
                val existingEntry =
                    when (newEntry) {
                      is PassengerInputEntry ->
                        updatedEntries
                            .filterIsInstance<PassengerInputEntry>()
                            .firstOrNull { it.passengerType == newEntry.passengerType && it.quantity != newEntry.quantity }

                      is TraitInputEntry ->
                        updatedEntries
                            .filterIsInstance<TraitInputEntry>()
                            .firstOrNull { it.propertyType == newEntry.propertyType && it.quantity != newEntry.quantity }
                    }
                // Example: with entries [adult 1, child 0], an update to child 2 matches child 0
                // at index 1. The result is [adult 1, child 2], with confirm enabled because adult
                // is above zero.
                if (existingEntry != null) {
                  // The replacement goes in at the old index, so list order, and with it row
                  // order, is kept.
                  val index = updatedEntries.indexOf(existingEntry)
                  updatedEntries.remove(existingEntry)
                  updatedEntries.add(index, newEntry)
                  state.copy(
                      miraLioEntries = updatedEntries,
                      isConfirmButtonEnabled = updatedEntries.ifConfirmEnabled()
                  )
                } else {
                  // Reached when no entry of that type has a different quantity, so an unchanged
                  // quantity or an unknown type returns the same state instance.
                  state
                }
              }
            }
        }
          .apply { stateListener = { logger.debug(it) } }
  }

  override fun stateFlow(): ReducerStore<State, Action> = store

  /**
   * Uses the same rule as updates, so [adult 0, child 0] starts with confirm disabled, while a
   * list of only trait entries starts enabled.
   */
  private fun createInitialState(entries: List<MiraLioEntry>) =
      State(
          miraLioEntries = entries,
          isConfirmButtonEnabled = entries.ifConfirmEnabled()
      )

  // Enabled when there are no passenger entries or at least one has a positive quantity
  private fun List<MiraLioEntry>.ifConfirmEnabled(): Boolean =
      filterIsInstance<PassengerInputEntry>()
          .let { passengerEntries ->
            passengerEntries.isEmpty() || passengerEntries.any { it.quantity > 0 }
          }
}
