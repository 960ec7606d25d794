package journey2

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.AlarmManagerCompat
import androidx.core.net.toUri
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

object ExactAlarmHelper {
    /**
     * Requests the permission to schedule exact alarms if it is not already granted.
     * On Android 12+ this opens the system settings screen for the app and returns whether
     * the permission is granted once the user comes back.
     * Returns true immediately on lower API levels.
     */
    suspend fun requestExactAlarmPermission(activity: ComponentActivity): Boolean {
        val alarmManager = activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms())) {
            return true  // Permission already granted
        }

        // On Android 12+ (API level 31+), launch the intent to request the permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return suspendCancellableCoroutine { cont ->
                // Register the ActivityResultLauncher
                var launcher: ActivityResultLauncher<Intent>? = null
                // Registering through the registry directly, unlike registerForActivityResult,
                // also works after the activity has started. The key stays held until unregister
                // is called.
                launcher = activity.activityResultRegistry.register(
                    "request_exact_alarm_permission",
                    ActivityResultContracts.StartActivityForResult()
                ) { _ ->
                    // Check if the permission was granted after the result
                    val granted = (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms())
                    // The result code is ignored and the permission is queried again. The launcher
                    // is read from the var because it is only assigned after register returns.
                    launcher?.unregister()
                    cont.resume(granted)
                }

                // Start the settings activity to request the permission
                val intent = Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM).apply {
                    // The package URI opens this app's own entry.
                    data = "package:${activity.packageName}".toUri()
                }

                launcher.launch(intent)

                // Unregister launcher when coroutine is cancelled
                cont.invokeOnCancellation {
                    // Releases the key if the caller stops waiting before the user returns.
                    launcher?.unregister()
                }
            }
        }
        // On Android versions below 12, the permission is granted by default
        return true
    }
}
