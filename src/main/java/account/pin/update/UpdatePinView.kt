/*
 * Extends PinView with the old and new PIN the update flow reads.
 */
package account.pin.update

import app.pin3.PinView

interface UpdatePinView : PinView {

    val oldPin: String

    val newPin: String
}
