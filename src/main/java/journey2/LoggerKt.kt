package journey2

import nu.c_2

/**
 * Package-level logger used for journey status and error messages.
 */
internal val logger = c_2.a { }
