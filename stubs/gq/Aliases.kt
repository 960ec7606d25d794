// Short package gq: the injected navigation dialog base (app.dialog.OtpErrorDialog), as the left-out email/login OtpVerificationRequiredErrorDialog extends it.
package gq

internal typealias BaseEmailSignupDialog = app.dialog.OtpErrorDialog
