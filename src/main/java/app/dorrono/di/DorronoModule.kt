/*
 * Factory functions that turn a Dorrono configuration into the SDK-backed OrganizationService and
 * a preference API into remote-backed DorronoStorage.
 */
package app.dorrono.di

import android.app.Application
import api.preference.DorronoPreferenceApi
import app.dorrono.DorronoConfig
import app.dorrono.storage.DorronoStorage
import app.dorrono.storage.RemoteDorronoStorage
import app.organizations.OrganizationService
import com.velrilia.mobility.app.dorrono.sdk.RealDorronoSdkWrapper

object DorronoModule {

    /**
     * The wrapper receives the config's API key and product key plus the application.
     */
    internal fun createSdk(application: Application, dorronoConfig: DorronoConfig): OrganizationService =
        RealDorronoSdkWrapper(dorronoConfig.apiKey, dorronoConfig.productKey, application)

    internal fun createPreferencesRepository(dorronoPreferencesApi: DorronoPreferenceApi): DorronoStorage =
        RemoteDorronoStorage(dorronoPreferencesApi)
}
