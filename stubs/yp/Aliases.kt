// Short package yp: the forgot-password code step's view model, as the left-out email/forgot/password/otp controller injects it.
package yp

typealias OtpPasswordViewModel = app.otp3.AuthViewModel
