package app.signup.validation

import nu.c_2

/**
 * Shared logger for this package; MsisdnFormatterImpl uses it when no formatter exists.
 */
internal val logger = c_2.a { }
