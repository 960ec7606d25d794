/*
 * Returns ServiceModule.INSTANCE.provideClock() as an f_2; checkNotNullFromProvides throws
 * NullPointerException if that call yields null.
 */
package app.di;

import Vd.f_2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ClockProvider implements Factory<f_2> {
    public static f_2 provide() {
        return Preconditions.checkNotNullFromProvides(ServiceModule.INSTANCE.provideClock());
    }
}
