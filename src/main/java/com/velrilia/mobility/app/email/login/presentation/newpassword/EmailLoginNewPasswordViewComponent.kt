/*
 * Abstract view session over LoginView, attached to the new-password screen through its Builder.
 */
package com.velrilia.mobility.app.email.login.presentation.newpassword

import app.login2.LoginView
import ui.view.ViewSession

abstract class EmailLoginNewPasswordViewComponent : ViewSession<LoginView>() {
    abstract class Builder : ViewSession.ViewAttacher<LoginView>()
}
