/*
 * Declares abstract session and attacher bases typed to SignUpProfileView, for concrete sign-up
 * profile sessions to extend.
 */
package com.velrilia.mobility.app.email.signup.profile.presentation

import ui.view.ViewSession

abstract class SignUpProfileSession : ViewSession<SignUpProfileView>() {
    abstract class Attacher : ViewSession.ViewAttacher<SignUpProfileView>()
}
