/*
 * Assembles an AppUpdateFlow from activity-scoped inputs: the Activity, an ActivityResultProvider,
 * permission and Play services helpers, and a Clock, all forwarded in order to ActivityFactories'
 * companion.
 */
package app.di2;

import android.app.Activity;

import common.ActivityResultProvider;
import common.Clock;
import app.location.AppUpdateFlow;
import app.location.PermissionProvider;
import app.location.PlayServicesResolver;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppUpdateFlowProvider implements Factory<AppUpdateFlow> {
  public static AppUpdateFlow provide(Activity activity, ActivityResultProvider provider,
      PermissionProvider permissionProvider, PlayServicesResolver playServicesResolver, Clock clock) {
    // A null flow throws here rather than later.
    return Preconditions.checkNotNullFromProvides(ActivityFactories.Companion.provideAppUpdateFlow(activity, provider, permissionProvider, playServicesResolver, clock));
  }
}
