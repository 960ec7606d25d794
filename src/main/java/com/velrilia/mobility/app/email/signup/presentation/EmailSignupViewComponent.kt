/*
 * Binds the email signup view session and its attacher factory to LoginPresenter for the
 * controller.
 */
package com.velrilia.mobility.app.email.signup.presentation

import login.LoginPresenter
import ui.view.ViewSession

internal abstract class EmailSignupViewComponent : ViewSession<LoginPresenter>() {

    abstract class EmailSignupViewComponentFactory :
        ViewSession.ViewAttacher<LoginPresenter>()
}
