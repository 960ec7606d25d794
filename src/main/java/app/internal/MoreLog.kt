package app.internal

import nu.c_2

/**
 * Package-level logger; MoreFragment uses it for unexpected menu items.
 */
val logger = c_2.a {}
