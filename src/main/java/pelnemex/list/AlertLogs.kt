package pelnemex.list

import nu.c_2

/**
 * Logger shared by the alert list items in this package.
 */
internal val alertLogger = c_2.a {}
