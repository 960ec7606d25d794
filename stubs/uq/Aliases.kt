// Short package uq: the injected navigation dialog base (app.dialog.OtpErrorDialog), as the left-out email/signup UsernameExistsErrorDialog extends it.
package uq

internal typealias BaseLoginDialog = app.dialog.OtpErrorDialog
