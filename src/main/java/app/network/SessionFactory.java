package app.network;

import fv.t_2;

import pu.A_2;
import pu.w;

import sr.d_2;
import sr.g_2;

public final class SessionFactory implements d_2<t_2> {

    /**
     * moshi is fully qualified as sd.t_2 because fv.t_2, the return type, is already imported
     * under that name.
     */
    public static t_2 provideSession(
            A_2 okHttpClient,
            w baseUrl,
            sd.t_2 moshi
    ) {
        return g_2.e(NetworkModule.instance.provideRetrofit(
                okHttpClient,
                baseUrl,
                moshi
        ));
    }
}
