package accordion

/**
 * One logger shared by every file in this package, including all presenter logging.
 */
val logger = nu.c_2.a { }
