/*
 * Supplies an OkHttp Cache for Dagger from a File: get pulls the file from its provider and calls
 * provide, which asks NetworkModule.INSTANCE.provideHttpCache for the cache and throws
 * NullPointerException if it returns null.
 */
package app.network2;

import java.io.File;

import okhttp3.Cache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class FileProviderFactory implements Factory<Cache> {

    public final Provider<File> fileProvider;

    public FileProviderFactory(Provider<File> file) {
        this.fileProvider = file;
    }

    @Override
    public Cache get() {
        File file = this.fileProvider.get();
        return provide(file);
    }

    public static FileProviderFactory create(Provider<File> file) {
        return new FileProviderFactory(file);
    }

    public static Cache provide(File file) {
        Cache instance = NetworkModule.INSTANCE.provideHttpCache(file);
        return Preconditions.checkNotNullFromProvides(instance);
    }
}
