package app.di.screens

/**
 * Logger for peek state transitions of the location bottom sheet.
 */
val pickLocationLogger: nu.a_2 = nu.c_2.a {}
