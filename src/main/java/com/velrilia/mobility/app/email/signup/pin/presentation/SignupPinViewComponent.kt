/*
 * Binds the PIN view session and its attacher factory to PinScreenPresenter for the controller.
 */
package com.velrilia.mobility.app.email.signup.pin.presentation

import app.pin4.PinScreenPresenter
import ui.view.ViewSession

internal abstract class SignupPinViewComponent : ViewSession<PinScreenPresenter>() {

    abstract class SignupPinViewComponentFactory : ViewSession.ViewAttacher<PinScreenPresenter>()
}
