// Short package ho: the change-e-mail code step's view model, as the left-out change/email/otp controller injects it.
package ho

internal typealias ChangeEmailOtpViewModel = app.confirmation.ui.ChangeEmailOtpViewModel
