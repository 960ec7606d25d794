package app.nearby

import nu.c_2

/**
 * Package-level logger shared by the files of app.nearby, including the view model.
 */
val logger = c_2.a.a {}
