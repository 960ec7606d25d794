package app.mfc.capping

/**
 * A top-level value shared by every file in this package and created once when the file is first
 * used.
 */
val uiScheduler: nu.a_2 = nu.c_2.a { }
