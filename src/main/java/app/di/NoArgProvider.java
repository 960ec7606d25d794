/*
 * Takes no arguments and returns ServiceModule.INSTANCE.provideTimingConfig(), with a null result
 * turned into a NullPointerException.
 */
package app.di;

import app.payment3.TimingConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NoArgProvider implements Factory<TimingConfig> {
    public static TimingConfig provide() {
        return Preconditions.checkNotNullFromProvides(ServiceModule.INSTANCE.provideTimingConfig());
    }
}
