// Short package bq: the sign-in navigation (auth.signin.SignInConfigProvider), as the left-out email/signup UsernameExistsErrorDialog injects it.
package bq

typealias LoginNavigation = auth.signin.SignInConfigProvider
