package app.nearby.events

import nu.c_2

/**
 * Package logger used for repository and state logs.
 */
internal val logger = c_2.a.a {}
