package app.tour2

import nu.a_2
import nu.c_2

/**
 * Package-level value that AppFeatureTourFragment uses when a tour finishes.
 */
val defaultTourPrefs: a_2 = c_2.a {}
