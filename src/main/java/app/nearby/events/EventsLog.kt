package app.nearby.events

import nu.c_2

/**
 * Package-level logger; EventsScreen uses it to log each state.
 */
val logger = c_2.a {}
