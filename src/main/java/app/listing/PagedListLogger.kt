package app.listing

import nu.a_2
import nu.c_2

/**
 * Separate logger for PassesAdapter's list-size messages on each submitted list.
 */
internal val pagedListLogger: a_2 = c_2.a {}
