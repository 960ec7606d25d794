package app.confirmation.ui

/**
 * A top-level value, so one instance serves the package; ConfirmationPresenter logs every effect
 * and state through it.
 */
val logger: nu.a_2 = nu.c_2.a.a { }
