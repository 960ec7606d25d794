package app.location

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable

/**
 * Runtime permissions of one activity: the status of a permission, and requests whose answer
 * comes back through the activity's onRequestPermissionsResult (BaseActivity hands it on here).
 */
class PermissionProvider(private val activity: Activity) {

    enum class PermissionStatus { GRANTED, DENIED, DENIED_WITH_NEVER_ASK_AGAIN, NEVER_REQUESTED }

    private class Result(val requestCode: Int, val permissions: Array<out String>, val grantResults: IntArray)

    private val results = PublishRelay.create<Result>()

    /** Permissions asked at least once, so a refusal can be told apart from "never asked". */
    private val requested = activity.getSharedPreferences("permission_provider", Context.MODE_PRIVATE)

    fun permissionStatus(permission: String): Observable<PermissionStatus> =
        Observable.fromCallable { statusOf(permission) }

    /**
     * Asks for the permissions and emits GRANTED when all of them are granted, else the status of
     * the first one refused.
     */
    fun requestPermissions(requestCode: Int, vararg permissions: String): Observable<PermissionStatus> =
        results.filter { it.requestCode == requestCode }
            .take(1)
            .map { result ->
                permissions.indices
                    .firstOrNull { result.grantResults.getOrNull(it) != PackageManager.PERMISSION_GRANTED }
                    ?.let { statusOf(permissions[it]) }
                    ?: PermissionStatus.GRANTED
            }
            .doOnSubscribe {
                requested.edit().apply { permissions.forEach { putBoolean(it, true) } }.apply()
                ActivityCompat.requestPermissions(activity, arrayOf(*permissions), requestCode)
            }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        results.accept(Result(requestCode, permissions, grantResults))
    }

    private fun statusOf(permission: String): PermissionStatus = when {
        ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED ->
            PermissionStatus.GRANTED
        !requested.getBoolean(permission, false) -> PermissionStatus.NEVER_REQUESTED
        ActivityCompat.shouldShowRequestPermissionRationale(activity, permission) -> PermissionStatus.DENIED
        else -> PermissionStatus.DENIED_WITH_NEVER_ASK_AGAIN
    }
}
