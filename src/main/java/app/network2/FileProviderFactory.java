package app.network2;

import java.io.File;

import okhttp3.Cache;

import sr.d_2;
import sr.g_2;
import sr.h_2;

public final class FileProviderFactory implements d_2<Cache> {

    public final h_2<File> fileProvider;

    public FileProviderFactory(h_2<File> file) {
        this.fileProvider = file;
    }

    @Override
    public Cache get() {
        // The file is fetched and provideHttpCache is called again on every get, so nothing is
        // cached here.
        File file = this.fileProvider.get();
        return provide(file);
    }

    public static FileProviderFactory create(h_2<File> file) {
        return new FileProviderFactory(file);
    }

    public static Cache provide(File file) {
        Cache instance = NetworkModule.INSTANCE.provideHttpCache(file);
        return g_2.e(instance);
    }
}
