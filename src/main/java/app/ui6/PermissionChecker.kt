package app.ui6

import Vt.e_2
import android.app.Application
import permission.PermissionType
import permission.check.isLocationEnabled
import permission.check.isPermissionGranted
import permission.check.observeLocationServicesEnabled

/**
 * Implements ApplicationWrapper by forwarding each call to the permission extension functions on
 * the held Application.
 */
class PermissionChecker(private val application: Application) : ApplicationWrapper {
  override fun observeLocationServicesEnabled(): e_2<Boolean> {
    return application.observeLocationServicesEnabled()
  }

  override fun isLocationEnabled(): Boolean {
    return application.isLocationEnabled()
  }

  override fun isPermissionGranted(permission: PermissionType): Boolean {
    return application.isPermissionGranted(permission)
  }
}
