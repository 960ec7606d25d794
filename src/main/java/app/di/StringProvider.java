package app.di;

import android.app.Application;

import sr.d_2;
import sr.g_2;

public final class StringProvider implements d_2<String> {
    /**
     * Each call derives the string from application through ServiceModule again.
     */
    public static String provide(final Application application) {
        return g_2.e(ServiceModule.INSTANCE.provideString(application));
    }
}
