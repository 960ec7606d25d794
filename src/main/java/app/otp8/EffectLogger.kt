package app.otp8

/**
 * Shared by OtpPresenter to log every effect and screen state it receives.
 */
val logger: nu.a_2 = nu.c_2.a {}
