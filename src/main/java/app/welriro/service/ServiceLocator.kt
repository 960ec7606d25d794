package app.welriro.service

import nu.c_2

/**
 * Top-level property, so it is created once, when this file's class is first initialised.
 */
val dataLazy = c_2.a {}
