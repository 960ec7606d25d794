package app.otp8

import nu.c_2

/**
 * Shared by this package. The view model logs state changes and Cognito results through it.
 */
internal val logger = c_2.a {}
