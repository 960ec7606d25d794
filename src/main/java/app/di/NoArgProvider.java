package app.di;

import app.payment3.TimingConfig;

import sr.d_2;
import sr.g_2;

public final class NoArgProvider implements d_2<TimingConfig> {
    /**
     * Takes no input; each call asks ServiceModule again, nothing cached here.
     */
    public static TimingConfig provide() {
        return g_2.e(ServiceModule.INSTANCE.provideTimingConfig());
    }
}
