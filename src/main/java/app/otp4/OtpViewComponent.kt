/*
 * Defines the view session type and its attacher, both over VerificationPresenter.
 */
package app.otp4

import ui.view.ViewSession

internal abstract class OtpViewComponent : ViewSession<VerificationPresenter>() {
  abstract class Factory : ViewSession.ViewAttacher<VerificationPresenter>()
}
