/*
 * Base Application that must be prepared in a fixed order. A subclass calls shouldInitialize
 * before BaseApp.onCreate. That call installs RxDogTag, sets the global RxJava error handler and
 * builds AppVersionStorage. appVersionStorage reads and rewrites the stored version code once,
 * when it is constructed. applicationScopedLifecycles must also be assigned before onCreate.
 * onCreate then fails fast if the preparation step was skipped. Next it calls onAppUpdated when an
 * upgrade was detected and a previous version is known. Last, it notifies every
 * ApplicationCreateListener. Rx errors are unwrapped, optionally ignored, sent to the thread's
 * uncaught handler for three exception types, or only logged.
 */
package app.ui6

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.CallSuper
import com.uber.rxdogtag.RxDogTag
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.plugins.RxJavaPlugins
import app.prefs.IntPreference
import app.prefs.LongPreference
import app.prefs.StringPreference

/**
 * Base application that installs the Rx error handling and keeps track of app version upgrades.
 */
abstract class BaseApp<T> : Application(), AppVersionTracker {
    /**
     * Both version getters delegate to appVersionStorage, so reading them before initializeRx
     * throws UninitializedPropertyAccessException.
     */
    override val runningAppVersion
        get() = appVersionStorage.runningAppVersion
    override val previousAppVersion
        get() = appVersionStorage.previousAppVersion

    /**
     * Only shouldInitialize sets this; onCreate refuses to run while it is false.
     */
    private var preDIInitialized: Boolean = false

    lateinit var appVersionStorage: AppVersionStorage
    /**
     * lateinit with no assignment here, so it must be set from outside before onCreate reaches the
     * listener loop.
     */
    lateinit var applicationScopedLifecycles: Set<ApplicationCreateListener>

    @CallSuper
    override fun onCreate() {
        AppLogger.logger.debug { "BaseApp onCreate called." }
        // check throws IllegalStateException with this message when the pre-DI step was never run.
        check(preDIInitialized) {
            "Didn't do pre-DI initialization. Did you forget to call onPreDIFlightCheck() " +
                    "before super.onCreate() in ${this::class.simpleName}?"
        }
        super.onCreate()
        // On a first install the stored code is the -1 sentinel, so no upgrade is reported. If the
        // previous-version prefs are empty, onAppUpdated is skipped even on an upgrade.
        if (appVersionStorage.isVersionUpgraded) {
            val running = appVersionStorage.runningAppVersion
            val previous = appVersionStorage.previousAppVersion
            if (previous != null) {
                onAppUpdated(running, previous)
            }
        }
        // Listeners run after the update hook, so they see any work onAppUpdated did.
        applicationScopedLifecycles.forEach {
            AppLogger.logger.debug { "onCreate called looping found applicationScopedLifecycle=$it" }
            it.onApplicationCreate()
        }
    }

    /**
     * Called by [BaseApp.onCreate] method, if version of application got updated.
     * Both params are not null, as it is only called when there is a previous version
     * to compare the running version with.
     */
    @CallSuper
    @Suppress("UNUSED_PARAMETER")
    open fun onAppUpdated(runningAppVersion: MobilityAppVersion, previousAppVersion: MobilityAppVersion) {
    }

    /**
     * Idempotent: once initializeRx returns true, later calls return true without reinstalling. A
     * false result is retried on the next call.
     */
    fun shouldInitialize(): Boolean {
        if (!preDIInitialized) {
            AppLogger.logger.debug { "Pre-DI initialization" }
            preDIInitialized = initializeRx()
        }
        return preDIInitialized
    }

    /**
     * Installs RxDogTag and the RxJava error handler and creates the version code storage.
     */
    @CallSuper
    open fun initializeRx(): Boolean {
        RxDogTag.install()
        // Replaces any global RxJava error handler set earlier, so every undeliverable Rx error in
        // the process ends up in handleRxError.
        RxJavaPlugins.setErrorHandler { throwable ->
            handleRxError(throwable)
        }

        // Constructing the storage performs the version comparison and pref writes right away.
        appVersionStorage = AppVersionStorage(this)

        return true
    }

    private fun handleRxError(it: Throwable) {
        AppLogger.logger.debug(it) { "RxJavaPlugins errorHandler received throwable." }
        // An UndeliverableException is reduced to its cause, so the filters below judge the real
        // error.
        val throwable = if (it is UndeliverableException) {
            it.cause!!
        } else {
            it
        }
        // The subclass filter comes first, so an ignored NullPointerException is only logged and
        // never rethrown.
        if (isIgnoredError(throwable)) {
            // This is an acceptable error, ignore it, but log it for clarity
            AppLogger.logger.warn(throwable) { "Ignored (on purpose) exception in Rx stream, but logging it for clarity" }
            return
        }
        // These three types are handed to the current thread's uncaught handler. If that thread
        // has no handler, the error is dropped without a log.
        if (throwable is NullPointerException || throwable is IllegalArgumentException) {
            Thread.currentThread().uncaughtExceptionHandler
                ?.uncaughtException(Thread.currentThread(), throwable)
            return
        }
        if (throwable is IllegalStateException) {
            Thread.currentThread().uncaughtExceptionHandler
                ?.uncaughtException(Thread.currentThread(), throwable)
            return
        }
        // Any other type is only logged at error level.
        AppLogger.logger.error(throwable) { "Rx Undeliverable exception received, not sure what to do." }
    }

    /**
     * By default nothing is ignored; subclasses override to whitelist errors.
     */
    open fun isIgnoredError(throwable: Throwable): Boolean = false

    class AppVersionStorage(app: Application) : AppVersionTracker {
        private val prefs: SharedPreferences =
            app.getSharedPreferences(PREF_STORE_NAME, Context.MODE_PRIVATE)

        override val runningAppVersion = app.version()

        /**
         * True when this launch detected an upgrade to a newer version code.
         */
        val isVersionUpgraded: Boolean

        /**
         * Rebuilt from prefs on each access; null until an upgrade has saved a previous code.
         */
        override val previousAppVersion: MobilityAppVersion?
            get() = if (prevVersionCodePref(prefs).hasValue()) {
                MobilityAppVersion(prevVersionCodePref(prefs).getValue(), prevVersionNamePref(prefs).getValue())
            } else {
                null
            }

        init {
            val currentAppVersion = app.version()
            var runningAppVersionCode = currentAppVersion.versionCode
            var runningAppVersionName = currentAppVersion.rawVersionName
            val versionCodePrefVal = versionCodePref(prefs).getValue()

            var upgrade = false

            // Example: stored 41, running 42 is an upgrade, so 41 becomes the previous code and
            // the current code becomes 42. Stored 43, running 42 is a downgrade: there is no
            // upgrade, the stored code is overwritten with 42, and the previous values stay as
            // they were. -1 counts as no prior record.
            if (versionCodePrefVal != runningAppVersionCode) {
                val newlyUpdated =
                    versionCodePrefVal != -1L && runningAppVersionCode > versionCodePrefVal
                if (newlyUpdated) {
                    upgrade = true

                    AppLogger.logger.debug {
                        "prevVersionCode: ${prevVersionCodePref(prefs).getValue()} -> $versionCodePrefVal"
                    }
                    prevVersionCodePref(prefs).saveAsync(versionCodePrefVal)

                    // The old name is read here, before the current name is overwritten below, so
                    // the previous name pairs with the previous code.
                    versionNamePref(prefs).getValue()
                        ?.let {
                            prevVersionNamePref(prefs).saveAsync(it)
                        }
                }

                AppLogger.logger.debug {
                    "versionCode: $versionCodePrefVal -> $runningAppVersionCode"
                }
                versionCodePref(prefs).saveAsync(runningAppVersionCode)
                // A null running name leaves the old stored name in place.
                runningAppVersionName?.let { versionNamePref(prefs).saveAsync(it) }
            }

            if (upgrade) {
                AppLogger.logger.info {
                    "App version updated. version code: $versionCodePrefVal -> $runningAppVersionCode"
                }
            }

            isVersionUpgraded = upgrade
        }

        private fun prevVersionCodePref(versionSharedPreferences: SharedPreferences) =
            LongPreference(versionSharedPreferences, PREFERENCE_PREVIOUS_VERSION_CODE)

        private fun prevVersionNamePref(versionSharedPreferences: SharedPreferences) =
            StringPreference(versionSharedPreferences, PREFERENCE_PREVIOUS_VERSION_NAME)

        /**
         * Probes the stored value. A ClassCastException means it was saved as an Int, so it is
         * rewritten as a Long with saveSync. The same LongPreference is returned either way.
         */
        private fun versionCodePref(versionSharedPreferences: SharedPreferences): LongPreference {
            return LongPreference(versionSharedPreferences, PREFERENCE_APP_VERSION_CODE).apply {
                try {
                    getValue()
                } catch (e: ClassCastException) {
                    AppLogger.logger.warn(e) { "Int to Long versionCode Preference migration required." }
                    IntPreference(versionSharedPreferences, PREFERENCE_APP_VERSION_CODE).apply {
                        if (hasValue()) {
                            saveSync(getValue().toLong())
                        }
                    }
                }
            }
        }

        private fun versionNamePref(versionSharedPreferences: SharedPreferences) =
            StringPreference(versionSharedPreferences, PREFERENCE_APP_VERSION_NAME)

        companion object {
            // Renaming the store or keys would make existing installs look like first installs.
            private const val PREF_STORE_NAME = "dart_2.0_versioning"
            private const val PREFERENCE_APP_VERSION_CODE = "versionCode"
            private const val PREFERENCE_APP_VERSION_NAME = "versionName"
            private const val PREFERENCE_PREVIOUS_VERSION_CODE = "prevVersionCode"
            private const val PREFERENCE_PREVIOUS_VERSION_NAME = "prevVersionName"
        }
    }
}
