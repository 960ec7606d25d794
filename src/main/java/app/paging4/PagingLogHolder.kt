package app.paging4

import nu.c_2

/**
 * Logger shared by the paging classes; internal keeps it module-private.
 */
internal val pagingLogger = c_2.a {}
