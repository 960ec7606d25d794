package app.di;

import java.io.File;

import app.file.FileService;

import okhttp3.OkHttpClient;
import okhttp3.HttpUrl;

import sr.d_2;
import sr.g_2;

public final class TokenStoreProvider implements d_2<FileService> {
    /**
     * client, baseUrl and directory pass through unchanged; each call asks ServiceModule again.
     */
    public static FileService provide(final OkHttpClient client, final HttpUrl baseUrl, final File directory) {
        return g_2.e(ServiceModule.INSTANCE.provideFileService(client, baseUrl, directory));
    }
}
