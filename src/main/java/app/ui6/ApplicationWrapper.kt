package app.ui6

import app.permission.PermissionType
import kotlinx.coroutines.flow.Flow

/** The app-wide checks live journeys rest on (implemented by [PermissionChecker]; written from its members). */
interface ApplicationWrapper {
    fun observeLocationServicesEnabled(): Flow<Boolean>
    fun isLocationEnabled(): Boolean
    fun isPermissionGranted(permission: PermissionType): Boolean
}
