/*
 * Internal abstract view session over ChangePasswordPresenter; the change-password controller
 * attaches it through its Builder.
 */
package com.velrilia.mobility.app.email.password.change

import account2.ChangePasswordPresenter
import ui.view.ViewSession

internal abstract class EmailChangePasswordViewComponent : ViewSession<ChangePasswordPresenter>() {
    abstract class Builder : ViewSession.ViewAttacher<ChangePasswordPresenter>()
}
