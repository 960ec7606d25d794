package app.network;

import app.reflect.t_2;

import sr.d_2;
import sr.g_2;

public final class LoggerFactory implements d_2<t_2> {

    /**
     * Each call goes back to NetworkModule.provideMoshi, and nothing is cached here.
     */
    public static t_2 provideLogger() {
        return g_2.e(NetworkModule.instance.provideMoshi());
    }
}
