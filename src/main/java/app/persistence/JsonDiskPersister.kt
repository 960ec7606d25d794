/*
 * Persists one value of type T as Moshi JSON in a single file by plugging a FileDataStore and a
 * MoshiJsonConverter into AbstractDataPersister.
 */
package app.persistence

import com.squareup.moshi.Moshi
import kotlinx.coroutines.CoroutineDispatcher
import java.io.File

class JsonDiskPersister<T>(
    file: File,
    moshi: Moshi,
    clazz: Class<T>,
    ioDispatcher: CoroutineDispatcher,
) : AbstractDataPersister<T, String>(ioDispatcher) {

    override val store: DataStore<String> = FileDataStore(file)
    override val converter: DataConverter<T, String> = MoshiJsonConverter(moshi, clazz)

}
