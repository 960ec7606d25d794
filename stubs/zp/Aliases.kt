// Short package zp: the forgot-password view model, as the left-out email/forgot/password controller injects it.
package zp

typealias ForgotPasswordViewModel = app.screen2.ResetPasswordStore
