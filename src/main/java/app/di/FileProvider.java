package app.di;

import android.app.Application;

import java.io.File;

import sr.d_2;
import sr.g_2;

/**
 * Nothing is cached here; each call reaches ServiceModule through g_2.e.
 */
public final class FileProvider implements d_2<File> {
    public static File provide(final Application application) {
        return g_2.e(ServiceModule.INSTANCE.provideFile(application));
    }
}
