package com.velrilia.mobility.app.dorrono.sdk

import android.app.Activity
import android.app.Application
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.dorrono.DorronoLaunchArgs
import app.dialog.InfoDialogFragment
import app.dorrono.OrgId
import app.organizations.OrganizationService
import com.dorrono.ecsdk.ECSDK
import com.dorrono.ecsdk.api.ECAPIListener
import com.dorrono.ecsdk.api.model.ECClientData
import com.dorrono.ecsdk.api.model.ECError
import com.dorrono.ecsdk.api.model.ECUserData
import com.dorrono.ecsdk.api.model.organization.ECOrganizationData
import com.dorrono.ecsdk.database.ECDatabase
import com.dorrono.ecsdk.database.events.ECDBDidChangeEvent
import com.dorrono.ecsdk.ui.ECUISDK
import com.dorrono.ecsdk.ui.activity.ECReportActivity
import com.dorrono.ecsdk.ui.fragments.ECReportFragment
import com.dorrono.ecsdk.utils.ECOrganizationHelper
import com.dorrono.ecsdk.utils.ECUtils
import com.google.gson.JsonArray
import environment.ApiEnvironment
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import organization2.Organization
import organization2.Organizations
import retry2.Result
import retry2.map
import kotlin.coroutines.resume

/**
 * The app's OrganizationService over the transit security SDK (com.dorrono.ecsdk): each call hands
 * on to ECSDK, its organisation store ECOrganizationHelper and its local database.
 */
class RealDorronoSdkWrapper(
    private val apiKey: String,
    private val productKey: String,
    private val application: Application,
) : OrganizationService {

    private var initialized = false

    private fun ensureInitialized() {
        if (!initialized) {
            initialized = true
            ECSDK.initialize(apiKey, productKey, application)
            // The SDK leaves its fixed host only in debug mode with the dev API on: both point it at
            // the app's own backend setting (ApiEnvironment, system property app.api.url).
            ECSDK.enableDebugMode(true, application)
            ECSDK.enableDebugAPI(true, ApiEnvironment().url, application)
            ECUISDK(application, true)
        }
    }

    override fun initialize() {
        ensureInitialized()
    }

    /**
     * Opens the SDK's inbox: its message list screen.
     */
    override fun initialize(activity: Activity) {
        ensureInitialized()
        activity.startActivity(Intent(activity, ECUISDK.getMessageListClass()))
    }

    /**
     * Opens the SDK's report screen for the organisation of [args] (else the active one), with its
     * default type, location and reference; for an organisation the client has not joined it shows
     * the not-a-member dialog instead, as the deep link's membership check does.
     */
    override fun startAuthentication(activity: Activity, args: DorronoLaunchArgs?) {
        ensureInitialized()
        val organization = if (args != null) joined(args.organizationId) else ECOrganizationHelper.getActiveOrg(activity)
        if (organization == null) {
            InfoDialogFragment().show((activity as FragmentActivity).supportFragmentManager, "DorronoOrganisationNotJoinedDialog")
            return
        }
        if (args != null) ECOrganizationHelper.setActiveOrg(activity, organization)
        val intent = Intent(activity, ECReportActivity::class.java)
            .putExtra(ECReportFragment.ARG_DEFAULT_TYPE, args?.type)
            .putExtra(ECReportFragment.ARG_DEFAULT_LOC, args?.location)
            .putExtra(ECReportFragment.ARG_DEFAULT_REF, args?.ref)
        activity.startActivity(intent)
    }

    /**
     * Registers this device with the SDK backend ("/client.register") and keeps the client token.
     */
    override suspend fun registerDevice(deviceId: String): Result<String> {
        ensureInitialized()
        val userData = ECUserData(application).apply { this.deviceId = deviceId }
        return call<ECClientData> { ECSDK.register(application, it, userData) }.map { client ->
            ECSDK.login(application, client.token)
            client.token
        }
    }

    /**
     * Registers again with the stored token, which renews the client's session.
     */
    override suspend fun refreshSession(): Result<Unit> {
        ensureInitialized()
        val userData = ECUserData(application).apply { deviceId = ECUtils.getDeviceId(application) }
        return call<ECClientData> { ECSDK.register(application, it, userData, ECSDK.getClientToken(application)) }.map { client ->
            ECSDK.login(application, client.token)
        }
    }

    override suspend fun getAccessToken(): String? = ECSDK.getClientToken(application)

    override suspend fun loginWithToken(clientToken: String): Result<Unit> {
        ensureInitialized()
        ECSDK.login(application, clientToken)
        return Result.Success(Unit)
    }

    /**
     * Joins the organisations ("/organization.join"); each joined one is stored by the SDK.
     */
    override suspend fun addOrganizations(clientToken: String, orgs: List<OrgId>): Result<Unit> {
        val organizations = orgs.map { organization(it.id) }
        return call<JsonArray> { ECSDK.joinOrganizations(application, it, ECClientData(clientToken), organizations) }.map { answer ->
            organizations.forEachIndexed { index, org ->
                if (index < answer.size() && answer.get(index).isJsonObject) {
                    org.updateRegistrationFields(answer.get(index).asJsonObject)
                }
                ECOrganizationHelper.addOrganization(application, org, false)
            }
        }
    }

    /**
     * Leaves the organisations ("/organization.leave") and drops them from the SDK's store.
     */
    override suspend fun removeOrganizations(clientToken: String, orgs: List<OrgId>): Result<Unit> {
        val organizations = orgs.map { organization(it.id) }
        return call<Boolean> { ECSDK.leaveOrganizations(application, it, ECClientData(clientToken), organizations) }.map {
            organizations.forEach { org -> ECOrganizationHelper.removeOrganization(application, org) }
        }
    }

    /**
     * Only a joined organisation becomes the active one.
     */
    override suspend fun setActiveOrganization(orgId: Int) {
        joined(orgId)?.let { ECOrganizationHelper.setActiveOrg(application, it) }
    }

    override fun logout() {
        ECSDK.logout(application)
    }

    /**
     * Lists the organisations the client can join and keeps them in the SDK's store. Before the
     * service's registration has given the SDK its client token there is no client to list for
     * (a token-less call would make the SDK register a second device and keep that token).
     */
    override suspend fun refreshOrganizations(): Result<Unit> {
        ensureInitialized()
        if (ECSDK.getClientToken(application) == null) return Result.Success(Unit)
        return call<Map<String, List<ECOrganizationData>>> {
            ECOrganizationHelper.apiOrganizationList(application, true, it)
        }.map { }
    }

    /**
     * The number of unread SDK messages, again after each change of the SDK's database.
     */
    override fun observeUnreadCount(): Flow<Int> = callbackFlow {
        val subscriber = object {
            @Subscribe(threadMode = ThreadMode.BACKGROUND)
            fun onEvent(event: ECDBDidChangeEvent) {
                trySend(ECDatabase.getUnreadMessageCount(application, 0, false))
            }
        }
        trySend(ECDatabase.getUnreadMessageCount(application, 0, false))
        EventBus.getDefault().register(subscriber)
        awaitClose { EventBus.getDefault().unregister(subscriber) }
    }

    /**
     * Lists organisations with the given client token: the client's organisations ([Organizations.all],
     * which DorronoClient reads as the joined ones; the "orgs" that can still be joined are kept by the
     * SDK as its available ones, the vendor's public services too unless [joinedOnly]), the joined
     * ones and those waiting for activation.
     */
    override suspend fun syncOrganizations(clientToken: String, joinedOnly: Boolean): Result<Organizations> {
        ensureInitialized()
        return call<Map<String, List<ECOrganizationData>>> {
            ECSDK.listOrganizations(application, it, ECClientData(clientToken), !joinedOnly)
        }.map { answer ->
            val joined = answer["joined"] ?: ECOrganizationHelper.getAppOrgs(application)
            joined.forEach { ECOrganizationHelper.addOrganization(application, it, false) }
            Organizations(
                all = joined.map { it.toOrganization() },
                joined = joined.map { it.toOrganization() },
                notActivated = ECOrganizationHelper.getNotActivatedOrgs(application).map { it.toOrganization() },
            )
        }
    }

    /**
     * The active organisation (0 when none is active).
     */
    override suspend fun getProfile(): OrgId = OrgId(ECOrganizationHelper.getActiveOrg(application)?.id ?: 0)

    private fun organization(id: Int): ECOrganizationData =
        ECOrganizationHelper.getOrganization(application, id) ?: ECOrganizationData().apply { this.id = id }

    private fun joined(id: Int): ECOrganizationData? = ECOrganizationHelper.getAppOrgs(application).firstOrNull { it.id == id }

    private fun ECOrganizationData.toOrganization() = Organization(OrgId(id), name ?: "")

    private suspend fun <T> call(request: (ECAPIListener<T>) -> Unit): Result<T> =
        suspendCancellableCoroutine { continuation ->
            request(object : ECAPIListener<T> {
                override fun onAPICompleted(result: T) {
                    if (continuation.isActive) continuation.resume(Result.Success(result))
                }

                override fun onAPIError(error: ECError) {
                    if (continuation.isActive) continuation.resume(Result.Failure(DorronoSdkException(error)))
                }

                override fun onAPIProgress(progress: Long, total: Long) {}
            })
        }

    /**
     * An SDK API error as an exception: code and message of the ECError.
     */
    class DorronoSdkException(val error: ECError) : Exception("${error.errorCode}: ${error.errorMessage}")
}
