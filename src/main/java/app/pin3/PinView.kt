/*
 * Contract between PinFragment and PinViewModel: a pin text stream in, PinUiModel values out.
 */
package app.pin3

import app.mvp.SingleBinder
import io.reactivex.Observable
import pin.ui.PinUiModel

interface PinView: SingleBinder<PinUiModel> {
    val pinTextStream: Observable<String>
}
