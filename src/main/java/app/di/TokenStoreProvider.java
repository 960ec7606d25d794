/*
 * Passes the OkHttpClient, base HttpUrl and File directory to
 * ServiceModule.INSTANCE.provideFileService and returns the FileService; a null result throws
 * NullPointerException via checkNotNullFromProvides.
 */
package app.di;

import java.io.File;

import app.file.FileService;

import okhttp3.OkHttpClient;
import okhttp3.HttpUrl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TokenStoreProvider implements Factory<FileService> {
    public static FileService provide(final OkHttpClient client, final HttpUrl baseUrl, final File directory) {
        return Preconditions.checkNotNullFromProvides(ServiceModule.INSTANCE.provideFileService(client, baseUrl, directory));
    }
}
