/*
 * A Conductor screen that inflates the dorvoRio layout, attaches a view component to it and binds
 * the injected view model to that view. It also serves as the RenteRaNavigation that the view
 * model's flow navigates through. Injection has to finish before onViewCreated runs, because
 * onViewCreated reads both lateinit fields. The nested module reads the legacy flag from the
 * controller's args and returns the controller itself as the navigation.
 */
package app.rentera

import android.content.Context
import android.os.Bundle
import android.view.View

import com.velrilia.mobility.app.webview.VanillaWebViewController

import com.bluelinelabs.conductor.RouterTransaction

import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler

import app.base.BaseBindingFragment

import app.ui.binding5.InfoListBinding

import resources.LayoutResources

import app.wallet3.DorvoRioRoute.Companion.getLegacyEnabled

import injection.FragmentInjector

import dagger.android.AndroidInjector

import io.reactivex.rxkotlin.plusAssign

/**
 * The fragment is its own RenteRaNavigation, which the module hands out.
 */
internal class DorvoRioController(args: Bundle? = null) :
        BaseBindingFragment<InfoListBinding>(args) ,
        RenteRaNavigation {
            /**
             * Both lateinit fields are set by FragmentInjector in onContextAvailable, and reading
             * either one earlier throws UninitializedPropertyAccessException.
             */
            lateinit var viewComponentFactory: RenteRaBase.Attacher
            lateinit var viewModel: DorvoRioViewModel
            override val layoutId: Int get() = LayoutResources.dorvoRio

            override fun onViewCreated(view: View, savedViewState: Bundle?) {
                super.onViewCreated(view, savedViewState)
                // The view component and the view model binding go into the same disposables
                // container, so both subscriptions end together.
                val dorvoRioView = viewComponentFactory.attach(view, getDisposables())
                getDisposables() += viewModel.bind(dorvoRioView)

            }

            override fun createBinding(view: View): InfoListBinding = InfoListBinding.bind(view)


            abstract class DorvoRioModule {
                companion object {
                    /**
                     * The args bundle decides whether the view model runs in legacy mode or wallet
                     * mode.
                     */
                    fun provideLegacyDorvoRio(controller: DorvoRioController): Boolean {
                        val args = controller.args
                        return args.getLegacyEnabled()
                    }

                    fun provideNavigation(controller: DorvoRioController): RenteRaNavigation = controller
                }
            }

            override fun navigateUp() {
                router.popController(this)
            }

            override fun onContextAvailable(context: Context) {
                // This check keeps injection to a single run if the context becomes available
                // again on the same instance.
                if (!::viewComponentFactory.isInitialized) {
                    FragmentInjector.inject(this)
                }
            }

            /**
             * The web view is pushed with a horizontal transition both in and out, and navigateUp
             * pops it again.
             */
            override fun openUrl(url: String) {
                router.pushController(
                    RouterTransaction.with(VanillaWebViewController(url, -1, null))
                        .pushChangeHandler(HorizontalChangeHandler())
                        .popChangeHandler(HorizontalChangeHandler())
                )
            }

            internal interface DorvoRioComponent : AndroidInjector<DorvoRioController> {
                abstract class DorvoRioComponentBuilder : AndroidInjector.Factory<DorvoRioController>
            }
        }
