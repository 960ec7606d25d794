// Short package tp: the change-password view model, as the left-out email/change/password controller injects it.
package tp

internal typealias EmailChangePasswordViewModel = account2.ResetPasswordFeature
