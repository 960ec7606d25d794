/*
 * One-shot error effects: Generic or Network, each mapped by the view to its own message and
 * retry.
 */
package qrcode

sealed class ErrorEvent {
    sealed class ErrorState : ErrorEvent() {
        data object Generic : ErrorState()
        data object Network : ErrorState()
    }
}
