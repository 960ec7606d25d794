/*
 * Passes the given SharedPreferences to ServiceModule.INSTANCE.providePreferenceStore and returns
 * the RxSharedPreferences it yields, rejecting a null return with a NullPointerException.
 */
package app.di;

import android.content.SharedPreferences;

import com.f2prateek.rx.preferences2.RxSharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PreferenceStoreProvider implements Factory<RxSharedPreferences> {
    public static RxSharedPreferences provide(final SharedPreferences preferences) {
        return Preconditions.checkNotNullFromProvides(ServiceModule.INSTANCE.providePreferenceStore(preferences));
    }
}
