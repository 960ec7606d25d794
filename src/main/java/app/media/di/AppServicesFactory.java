package app.media.di;

import android.app.Application;

import app.network.headers.AcceptLanguageInterceptor;

import sr.d_2;
import sr.g_2;

public final class AppServicesFactory implements d_2<AcceptLanguageInterceptor> {

    /**
     * The Accept-Language interceptor is built from the Application alone, and g_2.e receives the
     * result.
     */
    public static AcceptLanguageInterceptor provideAppServices(Application application) {
        return g_2.e(MediaCacheModule.Companion.provideAcceptLanguageInterceptor(application));
    }
}
