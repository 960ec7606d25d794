/*
 * Hosts the provider detail view. The provider id travels in the args Bundle, and dependencies are
 * injected once a Context is available. On view creation the view component is attached and bound
 * to the presenter, with both tied to the controller's disposables. A Dagger subcomponent exposes
 * the id for injection.
 */
package app.mfc.capping

import android.content.Context
import android.os.Bundle
import android.view.View

import app.base.BaseViewController

import dagger.Module
import dagger.Provides
import dagger.Subcomponent
import dagger.android.AndroidInjector

import injection.inject

import javax.inject.Inject

import dk.velrilia.projects.dart.R

class ProviderDetailController(
  args: Bundle,
) : BaseViewController(args) {

  override val layoutId: Int = R.layout.controller_provider_detail
  @Inject
  lateinit var viewModel: CappingPresenter
  @Inject
  lateinit var viewComponentFactory: MfcScreen.Factory

  constructor(providerId: Long) : this(
    Bundle().apply { putLong(PROVIDER_ID, providerId) },
  )

  /**
   * Read lazily from args, and a missing key yields 0.
   */
  val providerId: Long by lazy { args.getLong(PROVIDER_ID) }

  override fun onViewCreated(view: View, savedViewState: Bundle?) {
    super.onViewCreated(view, savedViewState)
    val providerDetailView = viewComponentFactory
      .attach(view, getDisposables())

    getDisposables().add(viewModel.bind(providerDetailView))
  }

  override fun onContextAvailable(context: Context) {
    // The guard stops injection from running again when the context becomes available a second
    // time.
    if (!::viewModel.isInitialized) {
      inject(this)
    }
  }

  /** Provides the provider id of the injected controller. */
  @Module
  interface ProviderIdModule {

    companion object {
      @Provides
      fun resolveProviderId(controller: ProviderDetailController): Long {
        return controller.providerId
      }
    }
  }

  @Subcomponent(
    modules = [
    ProviderIdModule::class,
  ],
  )
  interface ProviderDetailInjector :
    AndroidInjector<ProviderDetailController> {
    @Subcomponent.Factory
    abstract class ProviderDetailInjectorBuilder :
      AndroidInjector.Factory<ProviderDetailController>
  }

  companion object {
    private const val PROVIDER_ID = "provider_id"
  }
}
