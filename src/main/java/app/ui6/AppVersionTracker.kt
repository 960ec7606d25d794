package app.ui6

/**
 * The running app version and the one that ran before the last update (null on a first install),
 * as BaseApp and its version store report them.
 */
interface AppVersionTracker {
    val runningAppVersion: MobilityAppVersion
    val previousAppVersion: MobilityAppVersion?

    /** Read by the launch back stack and the tour pagers. */
    fun currentVersion(): MobilityAppVersion = runningAppVersion

    fun previousVersion(): MobilityAppVersion? = previousAppVersion
}
