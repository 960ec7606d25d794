package ticket.pin

import app.pin3.PinView

/**
 * Extends PinView with access to the PIN awaiting confirmation.
 */
interface CreatePinView : PinView {
    fun getPin(): String
}
