/*
 * Gets an ActivityResultProvider for an Activity from BaseActivity.Companion.instance.from. A null
 * result fails with Dagger's provides-null exception.
 */
package app.ui6;

import activityresult.ActivityResultProvider;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ScreenContextFactory implements Factory<ActivityResultProvider> {
    public static ActivityResultProvider provideScreenContext(Activity activity) {
        return Preconditions.checkNotNullFromProvides(BaseActivity.Companion.instance.from(activity));
    }
}
