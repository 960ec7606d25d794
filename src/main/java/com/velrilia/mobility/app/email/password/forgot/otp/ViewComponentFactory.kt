package com.velrilia.mobility.app.email.password.forgot.otp

import app.otp3.OtpPresenter
import ui.view.ViewSession

/**
 * Creates the view component that backs an OtpPresenter for a given view.
 */
abstract class ViewComponentFactory : ViewSession<OtpPresenter>() {
    abstract class ViewComponentFactoryBuilder : ViewSession.ViewAttacher<OtpPresenter>()
}
