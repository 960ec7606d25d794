/*
 * Declares the view-session types that bind a `LoginPresenter` to the email sign-in view.
 */
package com.velrilia.mobility.app.email.login.presentation

import app.login.LoginPresenter
import ui.view.ViewSession

abstract class ViewComponentFactory : ViewSession<LoginPresenter>() {

    abstract class Builder : ViewSession.ViewAttacher<LoginPresenter>()

}
