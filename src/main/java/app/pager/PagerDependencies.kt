package app.pager

import nu.c_2

/**
 * Package-wide value, used in JourneyPagerAdapter's init block.
 */
internal val dispatcher = c_2.a {}
