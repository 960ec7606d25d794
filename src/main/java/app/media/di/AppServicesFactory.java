package app.media.di;

import android.app.Application;

import app.network.headers.AcceptLanguageInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppServicesFactory implements Factory<AcceptLanguageInterceptor> {

    /**
     * The Accept-Language interceptor is built from the Application alone, and Preconditions.checkNotNullFromProvides receives the
     * result.
     */
    public static AcceptLanguageInterceptor provideAppServices(Application application) {
        return Preconditions.checkNotNullFromProvides(MediaCacheModule.Companion.provideAppInterceptor(application));
    }
}
