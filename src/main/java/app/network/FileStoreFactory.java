/*
 * Supplies an OkHttp Cache that the payment network module builds from a File. create wraps a File
 * provider, and each get call asks that provider for a File and passes it to provideStore, so the
 * factory itself keeps no Cache between calls.
 */
package app.network;

import java.io.File;

import okhttp3.Cache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class FileStoreFactory implements Factory<Cache> {

    public final Provider<File> fileProvider;

    public FileStoreFactory(Provider<File> fileProvider) {
        this.fileProvider = fileProvider;
    }

    @Override
    public Cache get() {
        return provideStore(this.fileProvider.get());
    }

    public static FileStoreFactory create(Provider<File> fileProvider) {
        return new FileStoreFactory(fileProvider);
    }

    public static Cache provideStore(File file) {
        return Preconditions.checkNotNullFromProvides(PaymentNetworkModule.INSTANCE.provideHttpCache(file));
    }
}
