/*
 * Implements ApplicationWrapper by handing each check to Application extension functions: location
 * services state as a Flow, a one-off location-enabled check, and whether a given PermissionType
 * is granted. The class keeps no state besides the application.
 */
package app.ui6

import android.app.Application
import app.permission.PermissionType
import app.ext.isLocationEnabled
import app.ext.isPermissionGranted
import app.ext.observeLocationServicesEnabled

class PermissionChecker(private val application: Application) : ApplicationWrapper {
  override fun observeLocationServicesEnabled(): kotlinx.coroutines.flow.Flow<Boolean> {
    return application.observeLocationServicesEnabled()
  }

  override fun isLocationEnabled(): Boolean {
    return application.isLocationEnabled()
  }

  override fun isPermissionGranted(permission: PermissionType): Boolean {
    return application.isPermissionGranted(permission)
  }
}
