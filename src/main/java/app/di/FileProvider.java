package app.di;

import android.app.Application;

import java.io.File;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Nothing is cached here; each call reaches ServiceModule through Preconditions.checkNotNullFromProvides.
 */
public final class FileProvider implements Factory<File> {
    public static File provide(final Application application) {
        return Preconditions.checkNotNullFromProvides(ServiceModule.INSTANCE.provideFile(application));
    }
}
