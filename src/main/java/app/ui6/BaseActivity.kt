/*
 * Base activity that wraps its context for localization and forwards the six main lifecycle
 * callbacks to an injected set of listeners. It republishes low-memory events and activity results
 * through serialized relays exposed as observables. Injected fields must be set before onCreate,
 * which calls installContent and then creates the keyboard tracker that observeImeVisibility
 * reads. Create, start and resume run super before the listeners, while pause, stop and destroy
 * notify the listeners before super.
 */
package app.ui6

import androidx.appcompat.app.AppCompatActivity
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import app.result.ActivityResult
import app.result.ActivityResultProvider
import kotlinx.coroutines.flow.Flow
import app.ime.ImeVisibilityObserver
import app.location.PermissionProvider
import app.payment3.LowMemoryEvent
import app.payment3.ModelSource
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import io.reactivex.Observable
import javax.inject.Inject
import lifecycle.LifecycleCallbacks
import localization.AndroidLocaleProvider
import localization.LocalizationService
import localization.LocalizedContextWrapper

abstract class BaseActivity : AppCompatActivity(), ActivityResultProvider, ModelSource, ImeVisibilityObserver {
    /**
     * Set in attachBaseContext, which runs before onCreate, so attachLocalizationService can use
     * it from then on.
     */
    lateinit var localizationWrapper: LocalizedContextWrapper
    @Inject lateinit var permissionProvider: PermissionProvider
    @Inject lateinit var activityScopedLifecycles: Set<@JvmSuppressWildcards LifecycleCallbacks>
    @Inject lateinit var androidLocaleProxy: AndroidLocaleProvider
    @Inject lateinit var appContainer: ContentViewFactory
    /**
     * Created in onCreate, so calling observeImeVisibility earlier throws on the uninitialized
     * lateinit.
     */
    lateinit var windowInsetsObserver: KeyboardVisibilityTracker

    /**
     * PublishRelay replays nothing, so only subscribers present at emission get an event, and
     * toSerialized serializes concurrent accept calls.
     */
    protected val lowMemorySubject: Relay<LowMemoryEvent> = PublishRelay.create<LowMemoryEvent>().toSerialized()
    protected val activityResultSubject: Relay<ActivityResult> = PublishRelay.create<ActivityResult>().toSerialized()

    /**
     * Call this once onCreate has run installContent, because the lookup searches the current view
     * hierarchy for ViewIds.contentView.
     */
    fun contentView(): ViewGroup = findViewById(ViewIds.contentView)

    fun attachLocalizationService(localizationService: LocalizationService) {
        androidLocaleProxy.refreshLocales()
        localizationWrapper.attachService(localizationService)
    }

    override fun observeImeVisibility(): Flow<Boolean> = windowInsetsObserver.observeImeVisibility()

    override fun attachBaseContext(base: Context) {
        localizationWrapper = LocalizedContextWrapper(base)
        // The wrapper is kept in the field and then passed to super wrapped again in
        // ReceiverTrackingContext.
        super.attachBaseContext(ReceiverTrackingContext(localizationWrapper))
    }

    abstract fun installContent(appContainer: ContentViewFactory)

    override fun models(): Observable<LowMemoryEvent> = lowMemorySubject

    override fun activityResults(): Observable<ActivityResult> = activityResultSubject

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        activityScope.debug { "onActivityResult called with requestCode=$requestCode, resultCode=$resultCode, data=$data extras=${data?.extras} for $this" }

        // The result is emitted before super, so relay subscribers receive it before the
        // framework's own dispatch.
        activityResultSubject.accept(ActivityResult(requestCode, resultCode, data))

        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        activityScope.debug { "onCreate called while savedInstanceState=$savedInstanceState for $this" }

        super.onCreate(savedInstanceState)
        // installContent needs appContainer already injected, and the keyboard tracker is created
        // only after it returns.
        installContent(appContainer)
        windowInsetsObserver = KeyboardVisibilityTracker(this)

        // Passing LifecycleNotifier as the message lambda defers building the listener list until
        // debug logging is enabled.
        activityScope.debug(LifecycleNotifier(this))
        activityScopedLifecycles.forEach { it.onCreate() }
    }

    override fun onDestroy() {
        activityScope.debug { ">> onDestroy() $this" }
        activityScope.debug(LifecycleNotifier(this))
        activityScopedLifecycles.forEach { it.onDestroy() }

        super.onDestroy()
    }

    override fun onLowMemory() {
        // Each low-memory callback emits a fresh event to models() subscribers before super runs.
        lowMemorySubject.accept(LowMemoryEvent())
        super.onLowMemory()
    }

    override fun onNewIntent(intent: Intent) {
        activityScope.debug { "onNewIntent called with intent=$intent, getIntent()=${getIntent()} for $this" }

        super.onNewIntent(intent)
        // After setIntent, later getIntent calls return the new intent, while the log above still
        // shows the previous one.
        setIntent(intent)
    }

    override fun onPause() {
        activityScope.debug { ">> onPause() $this" }
        activityScope.debug(LifecycleNotifier(this))
        activityScopedLifecycles.forEach { it.onPause() }
        super.onPause()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        activityScope.debug {
            "onRequestPermissionsResult requestCode=$requestCode, permissions=[${permissions.joinToString(",")}], grantResults=[${grantResults.joinToString(
                    ","
            )}]"
        }

        // Permission results go to permissionProvider before the framework's handler.
        permissionProvider.onRequestPermissionsResult(requestCode, permissions, grantResults)

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        activityScope.debug { ">> onResume() $this" }
        activityScope.debug(LifecycleNotifier(this))
        activityScopedLifecycles.forEach { it.onResume() }
    }

    override fun onStart() {
        super.onStart()
        activityScope.debug { ">> onStart $this" }
        activityScope.debug(LifecycleNotifier(this))
        activityScopedLifecycles.forEach { it.onStart() }
    }

    override fun onStop() {
        activityScope.debug { ">> onStop() $this" }
        activityScope.debug(LifecycleNotifier(this))
        activityScopedLifecycles.forEach { it.onStop() }
        super.onStop()
    }

    /** Looks up the activity-result provider of an activity that extends [BaseActivity]. */
    object ResultProviders {
        /**
         * Throws ClassCastException for an activity that does not extend BaseActivity.
         */
        fun from(activity: Activity): ActivityResultProvider {
            return activity as BaseActivity
        }
    }
}
