package app.inject.components;

import app.preferences.api.PreferenceProductApi;

import retrofit2.Retrofit;

import sr.d_2;
import sr.g_2;
import sr.h_2;

public final class PreferenceProductApiFactory implements d_2<PreferenceProductApi> {
    public final h_2<Retrofit> serviceProvider;

    /**
     * The provider is only stored here. It is first resolved in get().
     */
    public PreferenceProductApiFactory(h_2<Retrofit> qualifier) {
        this.serviceProvider = qualifier;
    }

    public static PreferenceProductApiFactory create(h_2<Retrofit> qualifier) {
        return new PreferenceProductApiFactory(qualifier);
    }

    public static PreferenceProductApi providePreferenceProductApi(Retrofit retrofit) {
        return g_2.e(NetworkModule.INSTANCE.createApi(retrofit));
    }

    @Override
    public PreferenceProductApi get() {
        return providePreferenceProductApi(this.serviceProvider.get());
    }
}
