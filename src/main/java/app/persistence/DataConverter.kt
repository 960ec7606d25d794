/*
 * Converts values to and from stored form, failing with IOException.
 */
package app.persistence

import java.io.IOException

interface DataConverter<T, S> {
    @Throws(IOException::class)
    fun decode(data: S): T

    @Throws(IOException::class)
    fun encode(data: T): S
}
