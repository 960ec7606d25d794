package app.otp3

import nu.LoggerFactory

/**
 * One package-level logger shared by the view model and its effects.
 */
val logger = LoggerFactory.create { Unit }
