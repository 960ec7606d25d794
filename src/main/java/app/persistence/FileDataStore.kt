/*
 * Keeps the value as text in one file.
 */
package app.persistence

import java.io.File
import java.io.IOException

class FileDataStore(private val file: File) : DataStore<String> {

    override suspend fun delete() {
        file.delete()
    }

    @Throws(IOException::class)
    override suspend fun read(): String? {
        // A missing file throws. An empty file reads as null, which AbstractDataPersister treats
        // as PersistEmpty.
        if (!file.exists()) {
            throw IOException("File does not exist: $file")
        }
        val data = file.readText()
        return data.ifEmpty { null }
    }

    override suspend fun exists(): Boolean = file.exists()

    @Throws(IOException::class)
    override suspend fun write(data: String) {
        // Creates missing parent directories before the first write.
        file.parentFile?.mkdirs()
        file.writeText(data)
    }
}
