package app.launch

import app.account4.UserSession
import app.account4.UserSession.SessionState
import app.email.storage.EnrollmentFlagStorage
import app.tour3.IntroTourStatusSource
import app.tour3.TourPreferenceSource
import app.tour3.TourProvider
import app.ui6.AppVersionTracker
import app.ui6.BottomNavigationFactory
import app.ui6.ItemListSource
import app.wallet.WalletDirections
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.VerticalChangeHandler
import io.reactivex.Single
import kotlinx.coroutines.runBlocking

/**
 * Computes the initial backstack: the bottom navigation controller, followed by the enrollment and
 * intro tour screens for users who are not logged in, and the version tour after an app update.
 */
internal class InitialBackstackProvider(
        private val bottomNavigationFactory: BottomNavigationFactory,
        private val introTour: IntroTourStatusSource,
        private val appVersionTracker: AppVersionTracker,
        private val versionTourManager: TourProvider,
        private val enrollmentFlagStorage: EnrollmentFlagStorage,
        private val userAccountRepository: UserSession,
        private val legacyIntroTour: TourPreferenceSource,
        private val appLaunchConfiguration: AppLaunchConfiguration,
) : ItemListSource {

    override fun get(): Single<List<RouterTransaction>> {
        // Only the first session state is used. An error, or a stream that completes empty, falls
        // back to the bottom navigation alone.
        return userAccountRepository.stream.firstOrError()
                .map { buildTabs(it) }
                .onErrorReturn {
                    // We never expect to end up here, but if we do, just show the bottomNavigation.
                    listOf(RouterTransaction.with(bottomNavigationFactory.create()).tag("BottomNavigationController"))
                }
    }

    private fun buildTabs(userState: SessionState): List<RouterTransaction> {
        val isLoggedIn = userState is SessionState.LoggedIn
        // Two is only an initial capacity. The list holds up to three entries.
        val tabs = ArrayList<RouterTransaction>(/*expectedArraySize = */2)
        // runBlocking blocks whichever thread runs this map until the intro tour status is read.
        val hasRunIntroTour = runBlocking { introTour.getHasRunIntroTour() }

        // The bottom navigation is always the first entry, so every later screen is stacked above
        // it.
        tabs.add(RouterTransaction.with(bottomNavigationFactory.create()).tag("BottomNavigationController"))

        // Enrollment and the intro tour are added only for logged-out users who have not skipped
        // signup.
        if (!isLoggedIn && !enrollmentFlagStorage.observeSkipSignup().get()) {
            // Enrollment is added before the intro tour, so the intro tour ends up on top of it.
            if (appLaunchConfiguration.enrollAfterIntroTour) {
                tabs.add(WalletDirections.create().popChangeHandler(VerticalChangeHandler()).pushChangeHandler(VerticalChangeHandler()))
            }
            if (!hasRunIntroTour) {
                tabs.add(RouterTransaction.with(legacyIntroTour.getPrimaryPreference()).popChangeHandler(VerticalChangeHandler()))
            }
        }

        // The version tour and the intro tour never both appear, because one needs hasRunIntroTour
        // and the other its negation.
        if (hasRunIntroTour) {
            // The version tour is shown only when a version was launched before and a tour exists
            // for the change from that version to the current one.
            val lastLaunchedVersion = appVersionTracker.previousVersion()
            if (lastLaunchedVersion != null) {
                val currentTour = versionTourManager.findTour(lastLaunchedVersion, appVersionTracker.currentVersion())
                if (currentTour != null) {
                    tabs.add(RouterTransaction.with(legacyIntroTour.getSecondaryPreference()).popChangeHandler(VerticalChangeHandler()))
                }
            }
        }
        return tabs
    }
}
