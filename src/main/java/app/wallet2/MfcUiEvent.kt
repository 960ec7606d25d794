package app.wallet2

/**
 * Events that trigger loading or reloading of the MfcState data.
 */
sealed class MfcUiEvent {

    object Load : MfcUiEvent()

    object Refresh : MfcUiEvent()
}
