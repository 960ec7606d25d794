package app.di;

import android.app.Application;

import app.payment3.AppMetaData;

import sr.d_2;
import sr.g_2;

public final class KeyedProvider implements d_2<AppMetaData> {
    /**
     * id and key pass to ServiceModule unchanged; nothing is cached here.
     */
    public static AppMetaData provide(final Application application, final long id, final String key) {
        return g_2.e(ServiceModule.INSTANCE.provideAppMetaData(application, id, key));
    }
}
