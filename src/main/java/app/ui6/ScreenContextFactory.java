package app.ui6;

import activityresult.ActivityResultProvider;

import android.app.Activity;

import sr.d_2;
import sr.g_2;

public final class ScreenContextFactory implements d_2<ActivityResultProvider> {
    /**
     * Derives the result provider from the activity through BaseActivity's companion on each call.
     */
    public static ActivityResultProvider provideScreenContext(Activity activity) {
        return g_2.e(BaseActivity.Companion.instance.from(activity));
    }
}
