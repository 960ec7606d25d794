package dk.velrilia.projects.dart.graph

import api.preference.DorronoPreferenceApi
import app.coroutines.DefaultDispatcherSet
import app.dorrono.DorronoClient
import app.dorrono.DorronoConfig
import app.dorrono.DorronoDataSyncer
import app.dorrono.DorronoDeepLinkHandler
import app.dorrono.DorronoServiceImpl
import app.dorrono.di.DorronoConfigHolder
import app.dorrono.di.DorronoModule
import app.dorrono.storage.DorronoStorage
import app.organizations.OrganizationService
import app.ui6.ApplicationCreateListener
import app.ui6.BaseConductorActivity
import app.ui6.UriLoader
import com.bluelinelabs.conductor.RouterTransaction
import com.google.common.base.Optional
import com.velrilia.ssg.retrofit2.adapter.coroutines.SsgCoroutinesResponseAdapterFactory
import dk.velrilia.projects.dart.AppGraph
import lifecycle.LifecycleCallbacks
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/** The transit security SDK part's bindings (see [PartGraph]). */
class SdkGraph(app: AppGraph) : PartGraph(app) {

    /** No app config exists: the holder's built-in keys. */
    val dorronoConfig: DorronoConfig by lazy { DorronoConfigHolder.resolveConfig(Optional.absent()) }

    /** The app's wrapper of the transit security SDK, whose senders run in the app's WorkManager (set up first). */
    val dorronoSdk: OrganizationService by lazy {
        app.wallet.workManager
        DorronoModule.createSdk(app.application, dorronoConfig)
    }

    /** The SDK's client token per account, through the gateway's preference API (suspend calls: app.network.api.NetworkModule's Retrofit). */
    val dorronoStorage: DorronoStorage by lazy {
        val retrofit = Retrofit.Builder().client(app.okHttpClient).baseUrl(app.baseUrl)
            .addConverterFactory(MoshiConverterFactory.create(app.moshi))
            .addCallAdapterFactory(SsgCoroutinesResponseAdapterFactory.create()).build()
        DorronoModule.createPreferencesRepository(retrofit.create(DorronoPreferenceApi::class.java))
    }

    val dorronoService: DorronoServiceImpl by lazy {
        DorronoServiceImpl(
            dorronoSdk, dorronoStorage, app.userSession,
            DorronoClient.DorronoClientFactory(dorronoSdk, app.providerRepository, app.appScope), app.appScope
        )
    }

    /** Starts the SDK and registers / logs in on every user-session change. */
    override val applicationScopedLifecycles: Set<ApplicationCreateListener>
        get() = setOf(dorronoService)

    override fun activityScopedLifecycles(activity: BaseConductorActivity): Set<LifecycleCallbacks> =
        setOf(DorronoDataSyncer(dorronoSdk, dorronoService))

    /** /dorrono opens report-a-problem for a joined organisation. */
    override val uriLoaders: Set<UriLoader<List<RouterTransaction>>>
        get() = setOf(DorronoDeepLinkHandler(app.bottomNavigationFactory, dorronoService, DefaultDispatcherSet))
}
