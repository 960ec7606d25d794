package app.routedirection

import nu.c_2

/**
 * Logger for fragment render traces and item-click errors.
 */
internal val controllerLogger = c_2.a { }
