/*
 * Defines the rendered state for the screen and the one action the view emits, a quantity update
 * for one entry, with no side-effect type.
 */
package app.binding6

import app.mvi.Screen
import app.ondemand3.MiraLioEntry

interface MiraLioContract :
    Screen<MiraLioContract.State, MiraLioContract.Action, Nothing> {

  data class State(
    val miraLioEntries: List<MiraLioEntry>,
    val isConfirmButtonEnabled: Boolean
  )

  sealed interface Action {
    data class UpdateMiraLioQuantity(val miraLioEntry: MiraLioEntry) : Action
  }
}
