package app.otp3

import nu.c_2

/**
 * One package-level logger shared by the view model and its effects.
 */
val logger = c_2.a { }
