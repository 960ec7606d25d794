/*
 * Forwards the application, long id and string key to ServiceModule.INSTANCE.provideAppMetaData
 * and returns the AppMetaData, failing with NullPointerException on a null result.
 */
package app.di;

import android.app.Application;

import app.payment3.AppMetaData;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class KeyedProvider implements Factory<AppMetaData> {
    public static AppMetaData provide(final Application application, final long id, final String key) {
        return Preconditions.checkNotNullFromProvides(ServiceModule.INSTANCE.provideAppMetaData(application, id, key));
    }
}
