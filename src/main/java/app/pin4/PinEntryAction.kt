/*
 * Actions for the pin entry store: pin edits and submit clicks, plus results the view model's
 * epics feed back.
 */
package app.pin4

sealed class PinEntryAction {
    data class OnPinChanged(val pin: String) : PinEntryAction()
    object SubmitClicked : PinEntryAction()

    sealed class ViewAction : PinEntryAction() {
        object NoOpAction : PinEntryAction()
        data class PinValidity(val pin: String, val isValid: Boolean) : ViewAction()
        object GooglePayResolved : PinEntryAction()
    }
}
