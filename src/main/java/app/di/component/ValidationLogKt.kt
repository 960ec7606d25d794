package app.di.component

import nu.a_2
import nu.c_2

/**
 * Visible across the package, so other files here, such as the remote source, can log through it.
 */
internal val logger: a_2 = c_2.a {
}
