package wallet2

import nu.c_2

/**
 * Package-level logger shared by the wallet2 files.
 */
val logger = c_2.a {}
