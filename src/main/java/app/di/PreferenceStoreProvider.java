package app.di;

import android.content.SharedPreferences;

import L6.e_2;

import sr.d_2;
import sr.g_2;

public final class PreferenceStoreProvider implements d_2<e_2> {
    /**
     * The preferences come from the caller, not ServiceModule, and pass unchanged.
     */
    public static e_2 provide(final SharedPreferences preferences) {
        return g_2.e(ServiceModule.INSTANCE.providePreferenceStore(preferences));
    }
}
