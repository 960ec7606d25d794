/*
 * Assembles two activity-bound helpers, an update flow and a Play services resolver, through their
 * builders, filling every dialog text from the activity's string resources at construction time.
 * createUpdateFlow takes a PlayServicesResolver as input, so a caller builds the resolver with
 * createPlayServicesManager first and passes it in with the same activity and result provider.
 * Both factories reuse the one confirm-button string from UpdateStrings, while the other texts
 * come from ResourceIds.
 */
package app.di2

import android.app.Activity
import app.location.AppUpdateFlow
import app.location.AppUpdateFlowBuilder
import app.location.PermissionProvider
import app.location.PlayServicesResolver
import app.location.PlayServicesResolverBuilder
import app.location.UpdateStrings
import app.platform.ActivityResultProvider
import app.platform.Clock2
import app.resources.ResourceIds
import com.google.android.gms.common.GoogleApiAvailability

abstract class ActivityFactories {
    companion object {
        fun createUpdateFlow(
            activity: Activity,
            activityResultProvider: ActivityResultProvider,
            permissionProvider: PermissionProvider,
            playServiceManager: PlayServicesResolver,
            uri: Clock2
        ): AppUpdateFlow {
            // Strings are resolved once here in the activity's current configuration, so a locale
            // change is only reflected in a newly built flow.
            val resources = activity.resources

            return AppUpdateFlowBuilder()
                .setActivity(activity)
                .setActivityResultProvider(activityResultProvider)
                .setPermissionProvider(permissionProvider)
                .setPlayServicesResolver(playServiceManager)
                .setUri(uri)
                .setTitle(resources.getString(ResourceIds.flowTitle))
                .setMessage(resources.getString(ResourceIds.flowMessage))
                .setConfirmButton(resources.getString(UpdateStrings.confirmButton))
                .setDeniedTitle(resources.getString(ResourceIds.deniedTitle))
                .setDeniedMessage(resources.getString(ResourceIds.deniedMessage))
                .setSettingsButton(resources.getString(ResourceIds.settingsButton))
                .setCancelButton(resources.getString(UpdateStrings.cancelButton))
                .build()
        }

        fun createPlayServicesManager(
            activity: Activity,
            activityResultProvider: ActivityResultProvider,
            googleApiAvailability: GoogleApiAvailability,
            uri: Clock2
        ): PlayServicesResolver {
            val resources = activity.resources

            return PlayServicesResolverBuilder()
                .setActivity(activity)
                .setUri(uri)
                .setActivityResultProvider(activityResultProvider)
                .setGoogleApiAvailability(googleApiAvailability)
                .setDialogTexts(
                    resources.getString(ResourceIds.playServicesTitle),
                    resources.getString(ResourceIds.playServicesMessage),
                    resources.getString(UpdateStrings.confirmButton),
                    resources.getString(ResourceIds.playServicesPositiveButton),
                    resources.getString(ResourceIds.playServicesNegativeButton)
                )
                .build()
        }
    }
}
