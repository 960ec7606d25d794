package app.di;

import Vd.f_2;

import sr.d_2;
import sr.g_2;

public final class ClockProvider implements d_2<f_2> {
    /**
     * Takes no input; each call asks ServiceModule again, nothing cached here.
     */
    public static f_2 provide() {
        return g_2.e(ServiceModule.INSTANCE.provideClock());
    }
}
