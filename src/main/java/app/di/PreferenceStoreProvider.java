package app.di;

import android.content.SharedPreferences;

import com.f2prateek.rx.preferences2.RxSharedPreferences;

import sr.d_2;
import sr.g_2;

public final class PreferenceStoreProvider implements d_2<RxSharedPreferences> {
    /**
     * The preferences come from the caller, not ServiceModule, and pass unchanged.
     */
    public static RxSharedPreferences provide(final SharedPreferences preferences) {
        return g_2.e(ServiceModule.INSTANCE.providePreferenceStore(preferences));
    }
}
