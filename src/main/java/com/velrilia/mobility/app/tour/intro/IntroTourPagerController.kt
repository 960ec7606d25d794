/*
 * Runs the intro tour pager over the pages supplied by the completion checker. Finishing and
 * skipping both record that the intro tour has run. When a previous app version is known, they
 * also save the version tour that matches the previous and current versions. Before continuing,
 * the finish and skip actions may ask for notification permission. They then wait for the first
 * location-state emission before calling the continuation. Leaving the screen navigates to the
 * tour destination when a nav controller exists.
 */
package com.velrilia.mobility.app.tour.intro

import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import app.conductor.lifecycle.controllerScope
import app.conductor.nav.findNavControllerForFragment
import app.ext.hasRequestedPermission
import app.location.AppUpdateFlow
import app.resources.ResourceIds
import app.tour.BaseTourFragment
import app.tour.TourNavigator
import app.tour3.IntroTourCompletionChecker
import app.tour3.IntroTourPage
import app.tour3.TourProvider
import app.tour3.introTourLogger
import app.tournav.TourNavIds
import app.tracking.Tracker
import app.ui6.AppVersionTracker
import dagger.android.AndroidInjector
import io.reactivex.rxkotlin.plusAssign
import javax.inject.Inject
import kotlinx.coroutines.launch

class IntroTourPagerController(args: Bundle? = null) :
    BaseTourFragment(args) {

    @Inject
    lateinit var introTour: IntroTourCompletionChecker

    @Inject
    lateinit var versionTourManager: TourProvider

    @Inject
    lateinit var appVersionTracker: AppVersionTracker

    @Inject
    lateinit var locationSettingsManager: AppUpdateFlow

    @Inject
    lateinit var analyticsTracker: Tracker

    /**
     * Finish and skip differ only in the log line and share the same completion.
     */
    override val navigator: TourNavigator = object : TourNavigator {
        override fun onTourFinished() {
            introTourLogger.info { "intro tour completed" }
            completeIntroTour()
        }

        override fun onTourSkipped() {
            introTourLogger.info { "intro tour skipped" }
            completeIntroTour()
        }
    }

    /**
     * Read from the checker on every access, not cached.
     */
    override val tourItems: List<IntroTourPage>
        get() = introTour.tourPages

    override fun onAttach(view: View) {
        super.onAttach(view)
        // Requires an attached activity, because the !! throws NullPointerException otherwise.
        analyticsTracker.trackEventOnActivity(
            this.getActivity()!!,
            "nav_tour_intro"
        )
    }

    /**
     * Falls back to the base pop only when no nav controller can be found for this controller.
     */
    override fun popFromRouter() {
        val navController = findNavControllerForFragment()
        if (navController != null) {
            navController.navigate(TourNavIds.tourDestination)
        } else {
            super.popFromRouter()
        }
    }

    /**
     * The flag is written in a coroutine, so the version-tour lookup below runs without waiting
     * for it. With no previous version, or no tour found for the version pair, nothing is saved.
     */
    private fun completeIntroTour() {
        controllerScope.launch {
            introTour.setHasRunIntroTour(true)
        }
        val oldVersion = appVersionTracker.previousVersion()
        if (oldVersion != null) {
            val newVersion = appVersionTracker.currentVersion()
            versionTourManager.findTour(oldVersion, newVersion)?.let {
                versionTourManager.saveTour(it)
            }
        }
    }

    /**
     * The page index is not used; only isLastPage picks between the done and next labels.
     */
    override fun showPage(page: Int, isLastPage: Boolean, nextButton: Button, skipButton: Button) {
        if (isLastPage) {
            nextButton.setText(ResourceIds.tourDone)
        } else {
            nextButton.setText(ResourceIds.tourNext)
        }
        skipButton.setText(ResourceIds.tourSkip)
    }

    /**
     * The permission request is not awaited, so next depends only on the location stream.
     */
    override fun withFinishAction(next: Function0<Unit>) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestNotificationPermission()
        }
        awaitLocationSettings(next)
    }

    /**
     * Skipping adds an analytics event and then follows the same permission and location steps as
     * finishing.
     */
    override fun withSkipAction(next: Function0<Unit>) {
        analyticsTracker.trackEvent("SignupSkipIntroduction")
        requestNotificationPermission()
        awaitLocationSettings(next)
    }

    /**
     * Asks only on API 33 or later, only while the binding exists, and only when
     * hasRequestedPermission is true and the permission is not yet granted.
     */
    private fun requestNotificationPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return

        val binding = binding ?: return
        val context = binding.viewPager.context
        if (
            context.hasRequestedPermission(android.Manifest.permission.POST_NOTIFICATIONS) &&
            context.checkSelfPermission(android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) {
            requestPermissions(arrayOf(android.Manifest.permission.POST_NOTIFICATIONS), 1)
        }
    }

    /**
     * Continuation of the tour does not depend on this callback, because awaitLocationSettings
     * drives it.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
    }

    // Continues once the location settings manager has emitted its first value.
    private fun awaitLocationSettings(next: Function0<Unit>) {
        // An empty stream makes firstOrError emit an error, so next is not called. The
        // subscription lives in disposables.
        val disposable = locationSettingsManager
            .observeLocationState(true)
            .take(1)
            .firstOrError()
            .subscribe { next() }
        disposables += disposable
    }

    companion object

    interface Builder : AndroidInjector<IntroTourPagerController> {
        abstract class BaseBuilder : AndroidInjector.Factory<IntroTourPagerController>
    }
}
