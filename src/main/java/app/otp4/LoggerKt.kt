package app.otp4

/**
 * Package-wide logger; internal keeps it within this module.
 */
internal val logger = nu.c_2.a {
}
