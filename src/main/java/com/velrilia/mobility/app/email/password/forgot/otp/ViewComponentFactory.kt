package com.velrilia.mobility.app.email.password.forgot.otp

import app.otp3.OtpPresenter
import viewcomponent.ViewComponent

/**
 * Creates the view component that backs an OtpPresenter for a given view.
 */
abstract class ViewComponentFactory : ViewComponent<OtpPresenter>() {
    abstract class ViewComponentFactoryBuilder : ViewComponent.Factory<OtpPresenter>()
}
