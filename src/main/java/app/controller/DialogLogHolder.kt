package app.controller

import nu.c_2

/**
 * File-level logger for dialog controllers; internal keeps it module-private.
 */
internal val dialogLogger = c_2.a {}
