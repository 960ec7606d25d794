/*
 * Hosts a single agreement page and hands its view to an AgreementPresenter once the view exists.
 * The agreement comes from restored state if there is one, otherwise from the arguments. The
 * presenter saves a copy of it under the same key. Switch changes come back through
 * onAgreementResult, which forwards them to the target controller as an AgreementToggleListener.
 */
package agreement

import android.os.Bundle
import android.view.View
import app.agreement.OnDemandAgreementUi
import app.agreements.R
import app.agreements.databinding.AgreementItemBinding
import app.base.BaseBindingFragment
import mu.KotlinLogging

class AgreementFragment(bundle: Bundle) : BaseBindingFragment<AgreementItemBinding>(bundle),
		AgreementResultListener {

	override val layoutId = R.layout.agreement_item

	private var presenter: AgreementPresenter? = null

	private var agreement: OnDemandAgreementUi? = null

	override fun onViewCreated(view: View, savedViewState: Bundle?) {
		super.onViewCreated(view, savedViewState)
		// requireNotNull throws if the binding is not set yet. The presenter fills every view in
		// its init block, so it needs the agreement right away.
		presenter = AgreementPresenter(requireNotNull(binding), getAgreement(), this)
	}

	override fun createBinding(view: View) = AgreementItemBinding.bind(view)

	/**
	 * AgreementPresenter.saveState writes under this same key. A restored value therefore carries
	 * the last switch position and replaces the argument copy.
	 */
	private val SAVED_AGREEMENT = "key.agreement"

	private fun getAgreement(): OnDemandAgreementUi {
		// A restored copy wins. Otherwise the arguments must hold a parcelable under this key, or
		// requireNotNull throws.
		return agreement ?: requireNotNull(args.getParcelable<OnDemandAgreementUi>(SAVED_AGREEMENT))
	}

	override fun onRestoreInstanceState(savedInstanceState: Bundle) {
		super.onRestoreInstanceState(savedInstanceState)
		agreement = savedInstanceState.getParcelable(SAVED_AGREEMENT)
	}

	override fun onSaveInstanceState(outState: Bundle) {
		// The presenter is null until onViewCreated has run, so nothing extra is saved before
		// then.
		presenter?.saveState(outState)
		super.onSaveInstanceState(outState)
	}

	override fun onAgreementResult(agreementId: Long, accepted: Boolean) {
		val logger = KotlinLogging.logger(NoOpAction)
		// The target controller must implement the toggle listener; otherwise it is logged and the call fails
		val target = targetController
		val listener: AgreementToggleListener? = if (target != null) {
			if (AgreementToggleListener::class.java.isAssignableFrom(target.javaClass)) {
				target as AgreementToggleListener
			} else {
				logger.warn { "$target does not implement interface of type=${AgreementToggleListener::class.java}" }
				null
			}
		} else {
			null
		}
		if (listener == null) {
			logger.debug { "$this targetController was null" }
		}
		// The presenter reports the id of this same agreement, so getAgreement().id matches the
		// incoming agreementId.
		listener!!.onAgreementChanged(getAgreement().id, accepted)
	}

	/**
	 * Serves only as a function value for KotlinLogging.logger, which derives the logger's name
	 * from it.
	 */
	private object NoOpAction : () -> Unit {
		fun noOp() = Unit

		override operator fun invoke() = noOp()
	}
}
