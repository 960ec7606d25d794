package app.hooks

import nu.a_2
import nu.c_2

/**
 * Shared in this package; the reducer registers logger::o as its state listener.
 */
val logger: a_2 = c_2.a {}
