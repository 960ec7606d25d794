package app.booking.overview

import nu.c_2

/**
 * Created once with an empty block.
 */
internal val signal = c_2.a { }
