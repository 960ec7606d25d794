/*
 * Keeps one Dorrono client for the current user session and hands it to callers. On application
 * create it initializes the organization SDK. It then follows the session stream in the app scope
 * and rebuilds the client when the session changes; collectLatest cancels an unfinished
 * registration once a newer session arrives. A mutex serializes registration, and the result goes
 * into a state flow that suspending callers wait on. The activity launchers do nothing until a
 * client exists.
 */
package app.dorrono

import android.app.Activity
import app.account4.UserSession
import app.dorrono.storage.DorronoStorage
import app.organizations.OrganizationService
import app.ui6.ApplicationCreateListener
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import retry2.Result
import retry2.successOrNull
import app.dorrono.log as logger
import java.util.UUID

class DorronoServiceImpl(
  private val dorronoSdk: OrganizationService,
  private val dorronoStorage: DorronoStorage,
  private val userAccountRepository: UserSession,
  private val dorronoClientFactory: DorronoClient.DorronoClientFactory,
  private val appCoroutineScope: CoroutineScope,
) : ApplicationCreateListener, DorronoService {

  /**
   * Stays null until the first successful registration. Each suspending API waits on it through
   * awaitClient.
   */
  private val clientState: MutableStateFlow<DorronoClient?> = MutableStateFlow(null)
  private val registrationMutex = Mutex()
  private fun hasClient() = clientState.value != null

  override fun onApplicationCreate() {
    logger.debug { "onCreate" }
    dorronoSdk.initialize()
    appCoroutineScope.launch {
      monitorUserAccountAndRegisterWithDorrono()
    }
  }

  override suspend fun joinOrganisation(orgId: OrgId) {
    awaitClient().joinOrganisation(orgId)
  }

  override fun openDorrono(activity: Activity) {
    // Does nothing if no client has been built yet.
    clientState.value?.openDorrono(activity)
  }

  override fun launchReportProblem(activity: Activity, reportArgs: DorronoLaunchArgs?) {
    clientState.value?.launchReportProblem(activity, reportArgs)
  }

  override suspend fun observeOrganisationId(): Flow<Int> {
    return awaitClient().observeOrganisationId()
  }

  override suspend fun getJoinedOrganizations(): List<OrgId> {
    return awaitClient().getJoinedOrganizations()
  }

  private suspend fun monitorUserAccountAndRegisterWithDorrono() {
    userAccountRepository.stream.asFlow().collectLatest { userState ->
      performDorronoRegistration(userState)
    }
  }

  /**
   * Suspends until a client is set; if registration keeps failing, callers wait indefinitely. The
   * cast is needed because first returns the nullable element type.
   */
  private suspend fun awaitClient(): DorronoClient = clientState.first { it != null } as DorronoClient

  /**
   * Registers from the current session snapshot only while no client exists.
   */
  suspend fun ensureRegistered() {
    if (!hasClient()) {
      performDorronoRegistration(userAccountRepository.state)
    }
  }

  /**
   * The lock stops ensureRegistered and the session monitor from building two clients at once.
   */
  private suspend fun performDorronoRegistration(userState: UserSession.SessionState): Unit = registrationMutex.withLock {
    logger.debug { "perform Dorrono registration for user: $userState" }

    if (userState == clientState.value?.user) {
      logger.debug { "Already registered Dorrono for user: $userState. Skipping." }
      return
    }

    val accessToken = dorronoSdk.getAccessToken()
    val clientToken = getOrCreateClientToken()
    // The regex replaces every character except the last four with X, so "abcd1234" logs as
    // "XXXX1234".
    logger.debug { "GOT client token: ${clientToken?.replace(Regex(".(?=.{4})"), "X")}" }
    if (clientToken == null) {
      logger.warn { "client token unavailable" }
      return
    }

    val currentClient = clientState.value
    // Skip creating a new client if the token is the same.
    if (clientToken == currentClient?.token) {
      logger.debug { "Current client instance is valid" }
      return
    }
    // The session is refreshed on the IO dispatcher before the new client is published.
    if (accessToken != clientToken) {
      withContext(Dispatchers.IO) { dorronoSdk.refreshSession() }
    }

    // Waiting callers can resume as soon as this is set, before loginWithToken runs.
    clientState.value = dorronoClientFactory.create(
      clientToken = clientToken,
      user = userState,
    )
    dorronoSdk.loginWithToken(clientToken)
  }

  private suspend fun getOrCreateClientToken(): String? {
    // A storage failure yields null, which skips registration. A successful read with no token
    // creates a new device token.
    return when (val stored = dorronoStorage.getClientToken()) {
      is Result.Failure -> null
      is Result.Success -> {
        if (stored.value != null) stored.value.also {
          logger.debug { "Retrieved token from storage: ${it?.replace(Regex(".(?=.{4})"), "X")}" }
        }
        else {
          logger.debug { "Creating new token.." }
          val uuid = UUID.randomUUID().toString()
          // If device registration fails, null is returned and nothing is stored.
          val token = dorronoSdk.registerDevice(deviceId = uuid).successOrNull()
          ?: return null

          logger.debug { "Storing token ${token.replace(Regex(".(?=.{4})"), "X")}" }
          // The token is returned only if it was persisted, so later runs reuse the same token.
          when (dorronoStorage.storeClientToken(token)) {
            is Result.Failure -> {
              logger.warn { "Failed storing dorrono client token: ${token.replace(Regex(".(?=.{4})"), "X")}" }
              null
            }
            is Result.Success -> token
          }
        }
      }
    }
  }
}
