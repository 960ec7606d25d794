package app.feedback

import nu.a_2
import nu.c_2

/**
 * The block is empty, so this module declares nothing.
 */
val ratingModule: a_2 = c_2.a {}
