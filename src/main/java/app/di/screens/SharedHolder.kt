package app.di.screens

import nu.a_2
import nu.c_2

/**
 * Top-level logger shared by this package, created once when the file's class initializes.
 */
public val logger: a_2 = c_2.a { }
