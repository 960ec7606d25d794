package app.di.screens

/**
 * Logger for the location results in MapPickLocationViewModel.
 */
val defaultLogger: nu.a_2 = nu.c_2.a {}
