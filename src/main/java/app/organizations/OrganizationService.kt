/*
 * Declares the contract for organization sessions: setup, authentication from an Activity, device
 * registration, tokens and sessions, membership changes, profile and unread counts. Most
 * remote-style operations are suspend functions that return a Result for callers to inspect.
 */
package app.organizations

import android.app.Activity
import app.dorrono.DorronoLaunchArgs
import app.dorrono.OrgId
import organization2.Organizations
import kotlinx.coroutines.flow.Flow
import retry2.Result

interface OrganizationService {
  fun initialize()

  /**
   * Overload of initialize that also receives an Activity.
   */
  fun initialize(activity: Activity)

  fun startAuthentication(
    activity: Activity,
    args: DorronoLaunchArgs?
  )

  suspend fun registerDevice(deviceId: String): Result<String>

  suspend fun refreshSession(): Result<Unit>

  suspend fun getAccessToken(): String?

  suspend fun loginWithToken(clientToken: String): Result<Unit>

  suspend fun addOrganizations(
    clientToken: String,
    orgs: List<OrgId>
  ): Result<Unit>

  suspend fun removeOrganizations(
    clientToken: String,
    orgs: List<OrgId>
  ): Result<Unit>

  suspend fun setActiveOrganization(orgId: Int)

  fun logout()

  suspend fun refreshOrganizations(): Result<Unit>

  fun observeUnreadCount(): Flow<Int>

  /**
   * joinedOnly defaults to false, so callers that omit it pass false.
   */
  suspend fun syncOrganizations(
    clientToken: String,
    joinedOnly: Boolean = false
  ): Result<Organizations>

  suspend fun getProfile(): OrgId
}
