package app.di2;

import android.app.Activity;

import common.ActivityResultProvider;
import common.Clock;
import app.location.AppUpdateFlow;
import app.location.PermissionProvider;
import app.location.PlayServicesResolver;

/**
 * Requires an Activity, so Application alone cannot build it; PlayServicesResolverProvider
 * supplies the resolver argument.
 */
public final class AppUpdateFlowProvider implements sr.d_2<AppUpdateFlow> {
  public static AppUpdateFlow provide(Activity activity, ActivityResultProvider provider,
      PermissionProvider permissionProvider, PlayServicesResolver playServicesResolver, Clock clock) {
    return sr.g_2.e(ActivityFactories.Companion.provideAppUpdateFlow(activity, provider, permissionProvider, playServicesResolver, clock));
  }
}
