package app.ui3

import nu.a_2
import nu.c_2

/**
 * Internal to this package and built once when the file initializes.
 */
internal val logger : a_2 = c_2.a {  }
