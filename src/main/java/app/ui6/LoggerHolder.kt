package app.ui6

/**
 * Package-wide logger shared by top-level users such as PeriodicRefresher.
 */
val logger: nu.a_2 = nu.c_2.a {}
