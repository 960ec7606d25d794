package app.lazy

import nu.c_2

/**
 * A top-level property, created once on first access to this file's properties and shared by every
 * caller.
 */
val instance = c_2.a {}
