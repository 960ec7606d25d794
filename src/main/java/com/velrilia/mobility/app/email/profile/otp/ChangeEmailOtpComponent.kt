/*
 * Abstract view session and attacher over ConfirmationPresenter, which the controller uses to bind
 * its view.
 */
package com.velrilia.mobility.app.email.profile.otp

import app.confirmation.ui.ConfirmationPresenter
import ui.view.ViewSession

abstract class ChangeEmailOtpComponent : ViewSession<ConfirmationPresenter>() {
    abstract class Factory : ViewSession.ViewAttacher<ConfirmationPresenter>()
}
