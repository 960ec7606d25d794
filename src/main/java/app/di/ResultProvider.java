/*
 * Returns the BaseApp<?> produced by ServiceModule.INSTANCE.provideBaseApp for the given
 * application; a null result throws NullPointerException.
 */
package app.di;

import android.app.Application;

import app.ui6.BaseApp;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ResultProvider implements Factory<BaseApp<?>> {
    public static BaseApp<?> provide(final Application application) {
        return Preconditions.checkNotNullFromProvides(ServiceModule.INSTANCE.provideBaseApp(application));
    }
}
