/*
 * Hosts the affiliate program detail screen. It reads the program from its arguments, builds an
 * AffiliateProgramPresenter over the view binding and binds it to the injected view model, keeping
 * that subscription in the fragment's disposables. The presenter calls back into this controller
 * through AffiliateProgramNavigation to go back, open a confirmation screen or show a dialog. The
 * confirmation's result comes back to onResultBundle, which then removes the affiliate screens
 * from the back stack.
 */
package app.affiliate2

import account.affiliate.AffiliateProgramDetail
import affiliate.AffiliateProgram
import affiliate.AlertDialogFragment
import affiliate.available.ProgramEnrollmentController
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.base.BaseBindingFragment
import dagger.Module
import dagger.Provides
import dagger.Subcomponent
import dagger.android.AndroidInjector
import databinding.AffiliateProgramDetailBinding
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import injection.FragmentInjector
import io.reactivex.rxkotlin.plusAssign
import javax.inject.Inject
import navigation.requireSimpleNavController
import navigation2.ControllerNavigator as SimpleNavController
import navigation2.SimpleNavOptions
import viewtypes.ItemViewTypes

class AffiliateProgramDetailController(args: Bundle? = null) : BaseBindingFragment<AffiliateProgramDetailBinding>(args),
  AffiliateProgramNavigation, SimpleNavController.ControllerResultListener {

  @Inject
  lateinit var viewModel: AffiliateProgramDetailViewModel

  override val layoutId: Int = ItemViewTypes.affiliateProgramDetail

  override fun createBinding(view: View): AffiliateProgramDetailBinding {
    return AffiliateProgramDetailBinding.bind(view)
  }

  override fun onViewCreated(view: View, savedViewState: Bundle?) {
    super.onViewCreated(view, savedViewState)

    // requireNotNull throws IllegalArgumentException when the binding is missing.
    val binding = requireNotNull(binding)
    val presenter = AffiliateProgramPresenter(binding, program, this)
    getDisposables() += viewModel.bind(presenter)
  }

  override fun onBack() {
    router.popController(this)
  }

  override fun onResultBundle(bundle: Bundle) {
    // Leave the affiliate screens once the confirmation has returned a result
    val newBackStack = router.backstack.filterNot {
      // Every detail or enrollment entry is dropped wherever it sits in the stack, duplicates
      // included.
      it.controller is AffiliateProgramDetailController || it.controller is ProgramEnrollmentController
    }
    router.setBackstack(newBackStack, null)
  }

  override fun showMessage(message: String) {
    // activity!! throws if the controller is not attached to an activity.
    val navController = activity!!.requireSimpleNavController()
    // Because the ResultDestination names this controller, the confirmation's result returns to
    // onResultBundle.
    navController.navigateToDestination(
        "confirmation",
        Bundle().apply {
          putString("key.Header", message)
        },
        SimpleNavOptions(HorizontalChangeHandler(), HorizontalChangeHandler()),
        SimpleNavController.ResultDestination(this, null, null))
  }

  override fun showInfoDialog(titleResId: Int, messageResId: Int) {
    val dialogBundle = Bundle().apply {
      putInt("key.titleResId", titleResId)
      putInt("key.messageResId", messageResId)
    }
    val alertDialogFragment = AlertDialogFragment().apply {
      arguments = dialogBundle
    }
    alertDialogFragment.show(
        (activity as AppCompatActivity).supportFragmentManager,
        "AffiliateProgramDetailDialog"
    )
  }

  /**
   * Read once from args during construction. requireNotNull throws IllegalArgumentException when
   * args is null.
   */
  private val program: AffiliateProgram = AffiliateProgramDetail.getProgram(requireNotNull(args))

  @Subcomponent
  interface InjectorProvider : AndroidInjector<AffiliateProgramDetailController> {
    @Subcomponent.Factory
    abstract class InjectorProviderBase : AndroidInjector.Factory<AffiliateProgramDetailController>
  }

  override fun onContextAvailable(context: Context) {
    FragmentInjector.inject(this)
  }

  @Module
  object ProgramModule {
    /**
     * Hands the program read by this controller to the injection graph.
     */
    @Provides
    fun program(controller: AffiliateProgramDetailController): AffiliateProgram = controller.program
  }

  companion object
}
