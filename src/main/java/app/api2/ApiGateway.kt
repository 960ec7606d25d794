/*
 * Declares a gateway that exposes a FileService, and a Factory that takes the HTTP client, base
 * URL and cache directory. The companion's create passes these three values to
 * DaggerApiGateway.factory().
 */
package app.api2

import app.file.FileService
import okhttp3.OkHttpClient
import okhttp3.HttpUrl
import java.io.File

internal abstract class ApiGateway {

    interface Factory{
        fun create(
            appOkHttpClient: OkHttpClient,
            baseEnvironmentUrl: HttpUrl,
            cacheDir: File
        ): ApiGateway
    }

    abstract fun getFactory(): FileService

    companion object {
        fun create(
            appOkHttpClient: OkHttpClient,
            baseEnvironmentUrl: HttpUrl,
            cacheDir: File
        ): ApiGateway{
            return DaggerApiGateway.factory().create(appOkHttpClient, baseEnvironmentUrl, cacheDir)
        }
    }
}
