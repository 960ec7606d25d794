/*
 * Hosts the barcode validation screen. It injects itself once a context is available, builds a
 * view component from the inflated view and binds the view model to it, adding that binding to the
 * controller's disposables. While the view exists it turns on a secure window and maximum
 * brightness, and onDestroy turns both off before clearing the view model. A Dagger subcomponent
 * injects the controller, and its module supplies a navigation callback that pops this controller
 * from its router.
 */
package app.wallet.barcode

import android.content.Context
import android.os.Bundle
import android.view.View
import app.barcode.setBrightnessMax
import app.base.BaseViewController
import dagger.Module
import dagger.Provides
import dagger.Subcomponent
import dagger.android.AndroidInjector
import injection.FragmentInjector
import io.reactivex.rxkotlin.plusAssign
import javax.inject.Inject
import resources.LayoutResources
import app.payment3.ScreenSecurityPolicy

class ValidationFragment : BaseViewController(null) {
    @Inject
    lateinit var viewModel: ValidationViewModel

    @Inject
    lateinit var viewComponentFactory: ViewComponentFactory.ViewComponentFactoryBuilder

    @Inject
    lateinit var windowSecurityToggle: ScreenSecurityPolicy

    override val layoutId: Int = LayoutResources.barcodeValidation

    override fun onContextAvailable(context: Context) {
        // Injection runs only while viewModel is unset, so a later onContextAvailable call does
        // not inject again.
        if (!::viewModel.isInitialized) {
            FragmentInjector.inject(this)
        }
    }

    override fun onViewCreated(view: View, savedViewState: Bundle?) {
        super.onViewCreated(view, savedViewState)
        // The component is attached with the controller's disposables, so its subscriptions end
        // with the controller.
        val viewComponent = viewComponentFactory.attach(view, getDisposables())
        getDisposables() += viewModel.bind(viewComponent)
        setScreenSecure(true)
        setFullScreen(true)
    }

    override fun onDestroy() {
        setFullScreen(false)
        setScreenSecure(false)
        // viewModel is unset if no context ever arrived, so the guard prevents an exception from
        // reading a lateinit property.
        if (::viewModel.isInitialized) viewModel.onCleared()
        super.onDestroy()
    }

    fun setFullScreen(isMax: Boolean) = activity.setBrightnessMax(isMax)

    /**
     * Does nothing and returns null when no activity is attached.
     */
    fun setScreenSecure(isEnabled: Boolean) = activity?.let { windowSecurityToggle.setSecure(it, isEnabled) }

    @Subcomponent(modules = [ValidationFragmentModule::class])
    interface ValidationFragmentSubcomponent : AndroidInjector<ValidationFragment> {
        @Subcomponent.Factory
        abstract class ValidationFragmentSubcomponentBuilder : AndroidInjector.Factory<ValidationFragment>
    }

    @Module
    abstract class ValidationFragmentModule {
        companion object ValidationNavigationFactory {
            @Provides
            fun provideNavigationAction(controller: ValidationFragment): () -> Unit = {
                controller.router.popController(controller)
            }
        }
    }
}
