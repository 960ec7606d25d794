/*
 * Supplies the FileService: each create call wraps the given FileApi in a new FileServiceImpl.
 */
package app.api2

import app.file.FileApi
import app.file.FileService
import app.file.FileServiceImpl

internal abstract class RepositoryModule {

    companion object {

        fun create(
            fileApi: FileApi
        ): FileService {
            return FileServiceImpl(fileApi)
        }
    }
}
