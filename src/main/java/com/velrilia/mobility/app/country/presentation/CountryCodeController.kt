/*
 * Shows the country code screen. Once a context is available the controller injects itself. When
 * its view is created, it attaches the view components to the layout and binds the view model to
 * them, and both subscriptions are tied to the controller's disposables. The Dagger module exposes
 * the country passed in the arguments as a nullable Country for the subcomponent's graph.
 */
package com.velrilia.mobility.app.country.presentation

import android.content.Context
import android.os.Bundle
import android.view.View
import app.base.BaseViewController
import com.velrilia.mobility.app.country.api.model.Country
import app.countrycode.CountryCodeViewModel
import dagger.android.AndroidInjector
import injection.FragmentInjector
import io.reactivex.rxkotlin.plusAssign
import javax.inject.Inject
import res.ids.views.LayoutIds
import app.tracking.Tracker

class CountryCodeController(args: Bundle? = null) : BaseViewController(args) {
    @Inject
    lateinit var viewModelProvider: Tracker
    @Inject
    lateinit var viewComponentFactory: CountryCodeViewComponents.ViewComponentFactory
    @Inject
    lateinit var viewModel: CountryCodeViewModel

    override val layoutId = LayoutIds.countryCode

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)

        val viewSession = viewComponentFactory.attach(view, getDisposables())

        // Adding the binding to the same disposables ties its end to the controller's lifetime.
        getDisposables() += viewModel.bind(viewSession)
    }

    interface Subcomponent : AndroidInjector<CountryCodeController> {
        abstract class SubcomponentBuilder : AndroidInjector.Factory<CountryCodeController>
    }

    @dagger.Module(
        subcomponents = [
            Subcomponent::class
        ]
    )
    abstract class ControllerModule {
        @dagger.Module
        companion object {
            @dagger.Provides
            @JvmStatic
            fun providePreSelectedCountry(controller: CountryCodeController): Country? {
                // This yields null when the arguments carry no country, so consumers must handle
                // the case where nothing is pre-selected.
                return controller.getPreSelectedCountry()
            }
        }
    }

    private fun getPreSelectedCountry(): Country? {
        // Bundle.getParcelable returns null when nothing is stored under the key.
        return getArgs().getParcelable(ARG_PRE_SELECTED_COUNTRY)
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
    }

    override fun onContextAvailable(context: Context) {
        FragmentInjector.inject(this)
    }

    override fun onDestroy() {
        // If the controller is destroyed before injection ran, reading the lateinit field would
        // throw, so clearing is skipped.
        if (::viewModel.isInitialized) viewModel.clear()
        super.onDestroy()
    }

    companion object {
        private const val ARG_PRE_SELECTED_COUNTRY = "preSelectedCountry"
    }
}
