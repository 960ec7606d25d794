package app.network;

import java.io.File;

import okhttp3.Cache;

import sr.d_2;
import sr.g_2;
import sr.h_2;

public final class FileStoreFactory implements d_2<Cache> {

    public final h_2<File> fileProvider;

    public FileStoreFactory(h_2<File> fileProvider) {
        this.fileProvider = fileProvider;
    }

    /**
     * Reads the file provider on every call and builds the store again, because this class keeps
     * no instance between calls.
     */
    @Override
    public Cache get() {
        return provideStore(this.fileProvider.get());
    }

    public static FileStoreFactory create(h_2<File> fileProvider) {
        return new FileStoreFactory(fileProvider);
    }

    public static Cache provideStore(File file) {
        return g_2.e(PaymentNetworkModule.INSTANCE.provideHttpCache(file));
    }
}
