/*
 * Models three section states: empty, no info, or content; the last two each carry an internal
 * loading flag.
 */
package app.wallet2

import dorvorio.Bucket
import provider2.GarviVio

sealed class MfcState {

    data object Empty : MfcState()

    data class NoInfo(internal val loading: Boolean) : MfcState()

    data class Content(val provider: GarviVio, val bucket: Bucket, val monthOfTheYear: Int, internal val loading: Boolean): MfcState()
}
