/*
 * Hosts the preferred provider selector. Dependencies are injected once when a context is
 * available. The view creation step attaches a ProviderSelectorViewComponent and binds the view
 * model to it, and both are tied to the fragment's disposables. Back presses go into a relay
 * exposed as dismissEvents, and onDismiss pops this controller from the router.
 */
package app.preferred.provider

import android.content.Context
import android.os.Bundle
import android.view.View
import app.base.BaseBindingFragment
import com.jakewharton.rxrelay2.PublishRelay
import injection.inject
import databinding.PreferredProviderBinding
import app.res.dialogids.DialogLayouts
import app.tracking.Tracker
import dagger.android.AndroidInjector
import io.reactivex.Observable
import io.reactivex.rxkotlin.plusAssign
import javax.inject.Inject

class PreferredProviderFragment(
    args: Bundle? = null
) : BaseBindingFragment<PreferredProviderBinding>(args), PreferredProviderScreen {

  @Inject lateinit var viewModel: PreferredProviderViewModel
  @Inject lateinit var analyticsTracker: Tracker
  @Inject lateinit var viewComponentFactory: ProviderSelectorViewComponent.ProviderSelectorViewComponentFactory

  private val backSubject: PublishRelay<Unit> = PublishRelay.create()

  override val dismissEvents: Observable<Unit>
    get() = backSubject

  override val layoutId: Int = DialogLayouts.preferredProvider

  override fun onContextAvailable(context: Context) {
    // Injecting only while viewModel is still uninitialized keeps a repeated context callback from
    // injecting twice.
    if (!::viewModel.isInitialized) {
      inject(this)
    }
  }

  override fun onViewCreated(
    view: View,
    savedViewState: Bundle?
  ) {
    super.onViewCreated(view, savedViewState)
    val providerView = viewComponentFactory.attach(view, getDisposables())
    // The binding subscription goes into the same disposables as the attached view, so both are
    // released together.
    getDisposables() += viewModel.bind(providerView)
  }

  override fun onDestroyView(view: View) {
    // The check keeps an uninitialized lateinit from throwing if injection never ran before the
    // view is destroyed.
    if (::viewModel.isInitialized) {
      viewModel.clear()
    }
    super.onDestroyView(view)
  }

  override fun onAttach(view: View) {
    super.onAttach(view)
    // activity!! throws if the fragment is attached without an activity.
    analyticsTracker.trackEventOnActivity(activity!!, "PreferredProviderSelector")
  }

  override fun createBinding(view: View): PreferredProviderBinding {
    return PreferredProviderBinding.bind(view)
  }

  override fun handleBack(): Boolean {
    // The back press is only emitted here and reported as handled. Closing happens later through
    // onDismiss.
    backSubject.accept(Unit)
    return true
  }

  override fun onDismiss() {
    router.popController(this)
  }

  companion object

  interface PreferredProviderFragmentSubcomponent : AndroidInjector<PreferredProviderFragment> {
    abstract class Factory : AndroidInjector.Factory<PreferredProviderFragment>
  }
}
