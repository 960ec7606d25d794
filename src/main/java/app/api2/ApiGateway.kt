package app.api2

import app.file.FileService
import pu.A_2
import pu.w
import java.io.File

internal abstract class ApiGateway {

    interface Factory{
        fun create(
            appOkHttpClient: A_2,
            baseEnvironmentUrl: w,
            cacheDir: File
        ): ApiGateway
    }

    abstract fun getFactory(): FileService

    companion object {
        fun create(
            appOkHttpClient: A_2,
            baseEnvironmentUrl: w,
            cacheDir: File
        ): ApiGateway{
            // Passes the three arguments to DaggerApiGateway's factory in the same order as
            // Factory.create.
            return DaggerApiGateway.factory().create(appOkHttpClient, baseEnvironmentUrl, cacheDir)
        }
    }
}
