package app.binding6

/**
 * Receives every new state through the view model's state listener.
 */
val logger = nu.c_2.a { }
