/*
 * Turns a value of type T, with an optional description that defaults to null, into a CartEntry.
 */
package description

import app.checkout2.CartEntry

interface ValueDescriber<T> {
    fun describe(value: T, description: String? = null): CartEntry
}
