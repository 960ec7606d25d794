package app.ui6

import nu.c_2

/**
 * A single top-level instance shared by every activity in this module.
 */
internal val activityScope = c_2.a {}
