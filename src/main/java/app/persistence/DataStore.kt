/*
 * Holds one stored value of type S that can be checked, read, written or deleted.
 */
package app.persistence

import java.io.IOException

interface DataStore<S> {
    @Throws(IOException::class)
    suspend fun delete()

    @Throws(IOException::class)
    suspend fun read(): S?

    suspend fun exists(): Boolean

    @Throws(IOException::class)
    suspend fun write(data: S)
}
