package app.paging

import nu.a_2
import nu.c_2

/**
 * Module-wide logger created once, under the tag QueryDataSource.
 */
internal val logger: a_2 = c_2.b("QueryDataSource")
