package app.routedirection

import nu.c_2

/**
 * Logger the presenter uses to report failed stop loads.
 */
internal val viewModelLogger = c_2.a { }
