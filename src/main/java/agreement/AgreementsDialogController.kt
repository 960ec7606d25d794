/*
 * Hosts the agreement pager and serves as both its navigator and the toggle listener for its
 * pages. Dependencies are injected once. On view creation the injected factory attaches the view
 * and the view model binds to it, and both disposables share the controller's bag. Page toggles
 * become UpdateAgreementResponse actions, and cancel or confirm become SimpleIntents. A submitted
 * result is posted to the return route, if one exists, before the controller dismisses itself.
 */
package agreement

import agreements.AgreementsPagerRoute
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.PagerAdapter
import app.agreement.OnDemandAgreementUi
import app.base.BaseViewController
import app.conductor.nav.findNavControllerOrNull
import app.conductor.nav.setNavigationResultX
import injection.FragmentInjector
import app.resources.R
import dagger.android.AndroidInjector
import javax.inject.Inject

class AgreementsDialogController(bundle: Bundle) : BaseViewController(bundle), AgreementsNavigator, AgreementToggleListener {
	override val layoutId: Int = app.agreements.R.layout.agreement_pager

	/**
	 * Read once at construction. When null, notifyResult skips posting a result and only
	 * dismisses.
	 */
	private val resultKey = AgreementsPagerRoute.readReturnRoute(args)

	@Inject
	lateinit var viewComponentFactory: AgreementControllerBase.AgreementControllerState
	@Inject
	lateinit var viewModel: AgreementPagerViewModel

	/**
	 * Both getters re-read the arguments on every access.
	 */
	private val agreementIds: List<Long>
		get() = AgreementsPagerRoute.readIds(args)
	private val isRequired: Boolean
		get() = AgreementsPagerRoute.readAgreementsAccepted(args)

	override fun onContextAvailable(context: Context) {
		// Guards against injecting again when the context becomes available a second time.
		if (!::viewModel.isInitialized) {
			FragmentInjector.inject(this)
		}
	}

	override fun onViewCreated(view: View, savedViewState: Bundle?) {
		super.onViewCreated(view, savedViewState)
		// The disposable from bind is added to the same bag that attach received.
		getDisposables().add(viewModel.bind(viewComponentFactory.attach(view, getDisposables())))
	}

	/**
	 * Also reached from the Done button on the pager's last page, not only from an explicit
	 * cancel.
	 */
	override fun onCancel() {
		viewModel.send(AgreementAction.SimpleIntent.Cancel)
	}

	override fun notifyResult(withSomeAgreementsNotAccepted: Boolean) {
		val view = viewOrThrow
		resultKey?.let { returnRoute ->
			view.setNavigationResultX(returnRoute, withSomeAgreementsNotAccepted, "cyteRixResult")
		}
		onDismiss()
	}

	/**
	 * Only the positive button sends Confirm. The negative button just closes the dialog.
	 */
	override fun showConfirmDialog() {
		com.google.android.material.dialog.MaterialAlertDialogBuilder(activityOrThrow)
			.setTitle(R.string.agreements_confirm_title)
			.setMessage(R.string.agreements_confirm_message)
			.setPositiveButton(R.string.agreements_confirm_positive) { _, _ -> viewModel.send(AgreementAction.SimpleIntent.Confirm) }
			.setNegativeButton(R.string.dialog_cancel) { _, _ -> }
			.show()
	}

	override fun onDismiss() {
		// Pops through the navigation controller when the view has one. Otherwise the Conductor
		// router pops this controller.
		viewOrThrow.findNavControllerOrNull()?.popBackStack() ?: router.popController(this)
	}

	override fun createAdapter(onDemandAgreements: List<OnDemandAgreementUi>): PagerAdapter {
		return AgreementPagerAdapter(this, onDemandAgreements)
	}

	override fun onAgreementChanged(agreementId: Long, accepted: Boolean) {
		viewModel.send(AgreementAction.UpdateAgreementResponse(agreementId, accepted))
	}

	interface AgreementsDialogSubcomponent : AndroidInjector<AgreementsDialogController> {
		abstract class Builder : AndroidInjector.Factory<AgreementsDialogController>
	}

	/**
	 * Static accessors that expose the controller as a navigator, along with its argument-derived
	 * required flag and id list.
	 */
	abstract class ControllerHelpers {
		companion object {
			fun asNavigator(controller: AgreementsDialogController): AgreementsNavigator = controller
			fun isRequiredFor(controller: AgreementsDialogController): Boolean = controller.isRequired
			fun createAgreementIds(controller: AgreementsDialogController): AgreementIds = AgreementIds(controller.agreementIds)
		}
	}
}
