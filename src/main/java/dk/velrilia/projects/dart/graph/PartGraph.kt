package dk.velrilia.projects.dart.graph

import app.ui6.ApplicationCreateListener
import app.ui6.BaseConductorActivity
import app.ui6.UriLoader
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import dagger.android.AndroidInjector
import dk.velrilia.projects.dart.AppGraph
import javax.inject.Provider
import lifecycle.LifecycleCallbacks
import lifecycle.RouterListener

/**
 * One part's bindings in the DI root (as the tree's per-part modules): its app-scoped objects, and
 * what [AppGraph] merges from every part: routes, controller injectors, deep-link loaders and listeners.
 */
abstract class PartGraph(val app: AppGraph) {

    /** Routes (the exact strings callers navigate to) and their screens. */
    open val destinations: Map<String, Class<out Controller>> get() = emptyMap()

    /** Deep-link loaders that IntentBackstackConductorLifecycleListener and DeepLinkBackstackProvider read. */
    open val uriLoaders: Set<UriLoader<List<RouterTransaction>>> get() = emptySet()

    /** App-start listeners, run by BaseApp.onCreate. */
    open val applicationScopedLifecycles: Set<ApplicationCreateListener> get() = emptySet()

    open val routerListeners: Set<RouterListener> get() = emptySet()

    open fun activityScopedLifecycles(activity: BaseConductorActivity): Set<LifecycleCallbacks> = emptySet()

    /** The injectors of this part's controllers (called through the activity's DispatchingAndroidInjector). */
    open fun controllerInjectors(activity: BaseConductorActivity): Map<Class<*>, Provider<AndroidInjector.Factory<*>>> = emptyMap()

    protected fun <T> injectorFactory(inject: (T) -> Unit): Provider<AndroidInjector.Factory<*>> =
        Provider { AndroidInjector.Factory<T> { AndroidInjector<T> { instance -> inject(instance) } } }
}
