// Short package sq: the e-mail sign-up code screen factory (app.otp7.OtpScreenFactory), as the left-out email/login OtpVerificationRequiredErrorDialog injects it.
package sq

typealias EmailSignupNavigation = app.otp7.OtpScreenFactory
