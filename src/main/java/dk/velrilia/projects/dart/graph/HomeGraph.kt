package dk.velrilia.projects.dart.graph

import android.view.View
import app.binding2.BottomSheetBinding
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import app.coroutines.DefaultDispatcherSet
import app.event.api.EventApi
import app.event.detail.EventDetailView
import app.event.detail.EventDetailViewBase
import app.event.detail.EventDetailViewModel
import app.event.detail.EventDetailsController
import app.event.detail.EventDetailsController.EventDetailsActions.EventDetailsActionFactory as EventActions
import app.event.detail.InjectionSetters
import app.event.impl.EventServiceImpl
import app.launch.ErrorViewMapper
import app.ui6.BaseConductorActivity
import app.zenvino.FeaturedEventDatabase
import com.bluelinelabs.conductor.Controller
import com.slack.eithernet.ApiResultCallAdapterFactory
import com.slack.eithernet.ApiResultConverterFactory
import com.velrilia.mobility.app.event.api.nav.EventDetailsNavDirections
import com.velrilia.mobility.app.event.service.api.EventService
import dagger.android.AndroidInjector
import dk.velrilia.projects.dart.AppGraph
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Provider
import navigation.NavigationHost
import retrofit2.Retrofit

/** Part P10's bindings (see [PartGraph]): the home screen and what it opens (event details). */
class HomeGraph(app: AppGraph) : PartGraph(app) {

    /** The gateway's Retrofit with EitherNet's ApiResult adapters in front (APIs declared `ApiResult<T, SsgHttpError>`, @ApiCall). */
    val apiResultRetrofit: Retrofit by lazy {
        app.retrofit.newBuilder().apply {
            converterFactories().add(0, ApiResultConverterFactory)
            callAdapterFactories().add(0, ApiResultCallAdapterFactory)
        }.build()
    }

    /** Featured events cache (app/events/di/EventsModule's database name). */
    val featuredEventDatabase: FeaturedEventDatabase by lazy {
        FeaturedEventDatabase(AndroidSqliteDriver(FeaturedEventDatabase.schema, app.application, "com.velrilia.mobility.app.events.db"))
    }

    val eventService: EventService by lazy {
        EventServiceImpl(apiResultRetrofit.create(EventApi::class.java), app.moshi, featuredEventDatabase, DefaultDispatcherSet)
    }

    override val destinations: Map<String, Class<out Controller>>
        get() = mapOf(EventDetailsNavDirections.eventIdKey to EventDetailsController::class.java)

    override fun controllerInjectors(activity: BaseConductorActivity): Map<Class<*>, Provider<AndroidInjector.Factory<*>>> = mapOf(
        EventDetailsController::class.java to injectorFactory<EventDetailsController> { c ->
            InjectionSetters.setRouter(c, EventDetailViewModel(eventService, EventActions.eventId(c)))
            InjectionSetters.setListener(c, object : EventDetailViewBase.EventDetailViewBaseBuilder() {
                override fun createSession(view: View, compositeDisposable: CompositeDisposable) = object : EventDetailViewBase() {
                    override val value = EventDetailView(
                        BottomSheetBinding.bind(view), ErrorViewMapper(activity), EventActions.topBar(c), EventActions.back(c),
                        EventActions.shareEvent(c), EventActions.goToBrowser(c), EventActions.goToJourneyPlan(c),
                        EventActions.showJourneyPlan(c), EventActions.goToEventProducts(c), app.tracker,
                    )
                }
            })
            InjectionSetters.setDialogHelper(c, activity as NavigationHost)
            InjectionSetters.setAnalytics(c, app.simpleNavigator)
            InjectionSetters.setNavigator(c, app.bottomNavigationFactory)
        },
    )
}
