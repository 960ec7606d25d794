package app.di;

import android.app.Application;

import app.ui6.BaseApp;

import sr.d_2;
import sr.g_2;

public final class ResultProvider implements d_2<BaseApp<?>> {
    /**
     * The result is a BaseApp of unknown type argument; callers cannot assume one.
     */
    public static BaseApp<?> provide(final Application application) {
        return g_2.e(ServiceModule.INSTANCE.provideBaseApp(application));
    }
}
