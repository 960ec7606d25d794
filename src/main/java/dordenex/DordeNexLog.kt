package dordenex

import nu.c_2

/**
 * Package-level logger shared by the service alerts files.
 */
val logger = c_2.a {}
