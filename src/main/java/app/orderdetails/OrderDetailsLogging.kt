package app.orderdetails

/**
 * File-level logger for this screen, used for unknown order states.
 */
val logger = nu.c_2.a {}
