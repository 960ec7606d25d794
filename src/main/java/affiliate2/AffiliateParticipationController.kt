/*
 * Hosts the affiliate participation screen: it reads the participation from its arguments, builds
 * a ParticipationScreen on the view and binds it to the injected view model. The controller is
 * also the screen's AffiliateNavigation, turning its requests into router pops, alert dialogs and
 * a navigation to a confirmation destination. When that confirmation returns a result, every
 * participation controller is removed from the back stack. The binding and dialog subscriptions go
 * into the base class's disposables.
 */
package affiliate2

import account.affiliate.AffiliateParticipationDetail
import affiliate.AffiliateProgramParticipation
import affiliate.AlertDialogFragment
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.base.BaseBindingFragment
import app.controller.DialogController
import app.resources.ResourceIds
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import dagger.android.AndroidInjector
import databinding.AffiliateParticipationBinding
import injection.FragmentInjector
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.plusAssign
import viewtypes.ItemViewTypes
import navigation.requireSimpleNavController
import navigation2.ControllerNavigator
import navigation2.SimpleNavOptions

class AffiliateParticipationController(args: Bundle? = null) : BaseBindingFragment<AffiliateParticipationBinding>(args), AffiliateNavigation, ControllerNavigator.ControllerResultListener {

  override val layoutId = ItemViewTypes.AFFILIATE_PARTICIPATION
  interface ControllerSubcomponent : AndroidInjector<AffiliateParticipationController> {
    abstract class ControllerSubcomponentBuilder : AndroidInjector.Factory<AffiliateParticipationController>
  }

  /**
   * FragmentInjector sets this in onContextAvailable, which must happen before onViewCreated reads
   * it.
   */
  lateinit var viewModel: AffiliateParticipationViewModel
  /**
   * Subscription to the latest leave-confirmation dialog, kept so that the next dialog can drop
   * it.
   */
  private var confirmDisposable: Disposable? = null

  override fun onViewCreated(view: View, savedViewState: Bundle?) {
    super.onViewCreated(view, savedViewState)
    // requireNotNull throws if the binding is missing, and the controller itself serves as the
    // screen's navigation.
    val participationScreen = ParticipationScreen(requireNotNull(binding), programParticipation, this)
    getDisposables() += viewModel.bind(participationScreen)
  }

  override fun goBack() {
    router.popController(this)
  }

  /**
   * Read once when the controller is constructed, so the controller must be created with
   * arguments; a null Bundle makes requireNotNull throw.
   */
  private val programParticipation = AffiliateParticipationDetail.getProgram(requireNotNull(args))

  override fun createBinding(view: View): AffiliateParticipationBinding {
    return AffiliateParticipationBinding.bind(view)
  }

  /**
   * Runs when the confirmation started by showMessage returns; every
   * AffiliateParticipationController entry is dropped, not only this one, so the user does not
   * land back on a participation screen.
   */
  override fun onResultBundle(bundle: Bundle) {
    val newBackstack = router
        .backstack
        .filterNot { it.controller is AffiliateParticipationController }
    router.setBackstack(newBackstack, null)
  }

  override fun showLeaveProgramDialog(titleResId: Int, messageResId: Int) {
    val arguments = Bundle()
    arguments.putInt("key.titleResId", titleResId)
    arguments.putInt("key.messageResId", messageResId)
    // The cast fails if the hosting activity is not an AppCompatActivity.
    AlertDialogFragment().also { it.arguments = arguments }.show((activityOrThrow as AppCompatActivity).supportFragmentManager, "AffiliateProgramLeaveProgramDialog")
  }

  override fun onContextAvailable(context: Context) = FragmentInjector.inject(this)

  override fun showMessage(message: String) {
    val navController = activity!!.requireSimpleNavController()
    val arguments = Bundle()
    arguments.putString("key.Header", message)
    // Naming this controller as the result target makes the confirmation's result arrive in
    // onResultBundle.
    val resultDestination = ControllerNavigator.ResultDestination(this, null, null)

    navController.navigateToDestination("confirmation", arguments, SimpleNavOptions(HorizontalChangeHandler(), HorizontalChangeHandler()), resultDestination)
  }

  override fun confirmLeave(onConfirmed: () -> Unit) {
    val dialog = DialogController.FACTORY.create(
        requestCode = 100001,
        titleResId = ResourceIds.leaveProgramTitle,
        messageResId = ResourceIds.leaveProgramMessage,
        positiveButtonTextResId = ResourceIds.leaveProgramConfirm,
        negativeButtonTextResId = ResourceIds.leaveProgramCancel,
        dismissAllowed = true
    )

    // Each tap builds a new dialog, so the previous subscription is taken out of the disposables
    // before the new one is added.
    confirmDisposable?.let {
      getDisposables().remove(it)
    }

    confirmDisposable = dialog.actions.subscribe {
      // On positive, the callback runs before the dialog is dismissed; neutral and negative only
      // dismiss, and other actions are ignored.
      when (it) {
        is DialogController.Action.OnPositiveButtonClicked -> {
          onConfirmed()
          dialog.dismiss()
        }
        is DialogController.Action.OnNeutralButtonClicked,
        is DialogController.Action.OnNegativeButtonClicked -> {
          dialog.dismiss()
        }
        else -> Unit
      }
    }.also { disposable ->
      getDisposables().add(disposable)
    }
    dialog.show(router)
  }

  /**
   * Gives injection code the private participation of a given controller.
   */
  object ProgramParticipationProvider {
    fun provide(controller: AffiliateParticipationController): AffiliateProgramParticipation {
      return controller.programParticipation
    }
  }

  companion object

}
