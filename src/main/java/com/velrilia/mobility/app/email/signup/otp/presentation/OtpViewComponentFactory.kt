/*
 * Abstract OtpPresenter view session plus its attacher type, injected into SignupOtpController.
 */
package com.velrilia.mobility.app.email.signup.otp.presentation

import app.otp8.OtpPresenter
import ui.view.ViewSession

abstract class OtpViewComponentFactory : ViewSession<OtpPresenter>() {

    abstract class Factory : ViewSession.ViewAttacher<OtpPresenter>()
}
