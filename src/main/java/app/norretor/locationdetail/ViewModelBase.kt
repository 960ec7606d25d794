/*
 * Declares abstract view-session and attacher bases bound to EmailVerificationView.
 */
package app.norretor.locationdetail

import ui.view.ViewSession

abstract class ViewModelBase : ViewSession<EmailVerificationView>() {
  abstract class ViewModelBaseHolder : ViewSession.ViewAttacher<EmailVerificationView>()
}
