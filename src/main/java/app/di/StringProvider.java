/*
 * Returns the String that ServiceModule.INSTANCE.provideString gives for the application, with
 * null rejected by a NullPointerException.
 */
package app.di;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StringProvider implements Factory<String> {
    public static String provide(final Application application) {
        return Preconditions.checkNotNullFromProvides(ServiceModule.INSTANCE.provideString(application));
    }
}
