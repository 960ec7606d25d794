package migration

import nu.c_2

/**
 * Package-wide instance; the view model passes lazy message lambdas to n.
 */
val sharedValue = c_2.a {}
