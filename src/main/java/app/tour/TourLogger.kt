package app.tour

import nu.c_2

/** Logger for [BaseTourFragment] events. */
val logger = c_2.a { }
