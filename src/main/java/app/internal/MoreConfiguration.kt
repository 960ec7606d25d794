/*
 * Wraps a set of MenuItem2 subclass types, which are compared by class rather than by instance.
 */
package app.internal

import menu.MenuItem2

data class MoreConfiguration(
    val itemsToShow: Set<Class<out MenuItem2>>
)
