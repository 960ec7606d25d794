/*
 * Runs the version tour pager over the pages of the tour matching the previous and current app
 * versions. The tour is rebuilt on each use, both for the page list and when finishing or
 * skipping, where it is saved through the provider. Skip continues straight away, and leaving the
 * screen navigates to the tour destination when a nav controller exists.
 */
package com.velrilia.mobility.app.tour.intro

import android.os.Bundle
import android.view.View
import android.widget.Button
import app.conductor.nav.findNavControllerForFragment
import app.resources.ResourceIds
import app.tour.BaseTourFragment
import app.tour.TourItemModel
import app.tour.TourNavigator
import app.tour3.TourProvider
import app.tour3.VersionTour
import app.tour3.versionTourLogger
import app.tournav.TourNavIds
import app.tracking.Tracker
import app.ui6.AppVersionTracker
import dagger.android.AndroidInjector
import javax.inject.Inject

class VersionTourPagerController(args: Bundle? = null) : BaseTourFragment(args) {

    @Inject
    lateinit var versionTourManager: TourProvider

    @Inject
    lateinit var appVersionTracker: AppVersionTracker

    @Inject
    lateinit var analyticsTracker: Tracker

    /**
     * Both outcomes save the same freshly looked-up tour.
     */
    override val navigator: TourNavigator = object : TourNavigator {
        override fun onTourFinished() {
            versionTourLogger.info { "intro tour completed" }
            val result = createTourResult()
            versionTourManager.saveTour(result)
        }

        override fun onTourSkipped() {
            versionTourLogger.info { "intro tour skipped" }
            val result = createTourResult()
            versionTourManager.saveTour(result)
        }
    }

    /**
     * Falls back to the base pop only when no nav controller is found.
     */
    override fun popFromRouter() {
        val navController = findNavControllerForFragment()
        if (navController != null) {
            navController.navigate(TourNavIds.tourDestination)
        } else {
            super.popFromRouter()
        }
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
    }

    /**
     * Requires a previous version, otherwise requireNotNull throws IllegalArgumentException. It
     * also requires a matching tour, otherwise !! throws NullPointerException. The screen
     * therefore works only when findTour returns a tour.
     */
    private fun createTourResult(): VersionTour {
        val oldVersion = appVersionTracker.previousVersion()
        val newVersion = appVersionTracker.currentVersion()
        return versionTourManager.findTour(requireNotNull(oldVersion), newVersion)!!
    }

    /**
     * Each access repeats the lookup, so the pages reflect the current version pair.
     */
    override val tourItems: List<TourItemModel>
        get() = createTourResult().pages

    override fun showPage(page: Int, isLastPage: Boolean, nextButton: Button, skipButton: Button) {
        if (isLastPage) {
            nextButton.setText(ResourceIds.tourDone)
        } else {
            nextButton.setText(ResourceIds.tourNext)
        }
        skipButton.setText(ResourceIds.tourSkip)
    }

    /**
     * No extra steps: skipping continues immediately.
     */
    override fun withSkipAction(next: Function0<Unit>) {
        next()
    }

    interface Builder : AndroidInjector<VersionTourPagerController> {
        abstract class BaseBuilder : AndroidInjector.Factory<VersionTourPagerController>
    }
}
