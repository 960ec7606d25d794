/*
 * Fills one agreement page from an OnDemandAgreementUi, all in the init block: images, title,
 * subtitle, terms with a tappable link, and the accept switch. Each switch change goes to the
 * AgreementResultListener with the agreement's id. saveState stores a copy whose response matches
 * the switch.
 */
package agreement

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.View
import app.agreement.OnDemandAgreementUi
import app.agreements.databinding.AgreementItemBinding
import app.image.loadImageWithCallback
import app.ondemand4.OnDemandAgreement
import app.resources.R

class AgreementPresenter(
	private val binding: AgreementItemBinding,
	private val agreement: OnDemandAgreementUi,
	private val navigation: AgreementResultListener
) {

	private val SAVED_AGREEMENT = "key.agreement"

	/**
	 * A missing image hides its view and moves the guideline: to 0.3 without a service image, to
	 * 0.7 without a provider image. If both are missing, the provider branch runs last, so 0.7
	 * stays.
	 */
	init {
		if (agreement.serviceImageUrl != null) {
			binding.ivService.loadImageWithCallback(agreement.serviceImageUrl)
		} else {
			binding.ivService.visibility = View.GONE
			binding.guideline.setGuidelinePercent(0.3F)
		}
		if (agreement.providerImageUrl != null) {
			binding.ivProvider.loadImageWithCallback(agreement.providerImageUrl)
		} else {
			binding.ivProvider.visibility = View.GONE
			binding.guideline.setGuidelinePercent(0.7F)
		}
		binding.title.text = agreement.serviceDisplayName

		// The terms template takes seven arguments, with the link text last. The span then covers
		// the first place that text appears in the formatted result, pointing at termsUrl.
		binding.terms.text = with(binding.root.resources) {
			val link = getString(R.string.agreement_terms_link)
			val termsText = getString(R.string.agreement_terms,
					agreement.providerDisplayName,
					agreement.serviceDisplayName,
					agreement.providerDisplayName,
					getString(R.string.agreement_terms_extra),
					agreement.serviceDisplayName,
					agreement.agencyDisplayName,
					link)

			SpannableString(termsText).apply {
				val start = termsText.indexOf(link)
				setSpan(URLSpan(agreement.termsUrl), start, start + link.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
			}
		}
		// Without LinkMovementMethod the URLSpan shows but does not react to taps.
		binding.terms.movementMethod = LinkMovementMethod.getInstance()

		binding.subtitle.text = binding.root.resources.getString(
				R.string.agreement_subtitle,
				agreement.serviceDisplayName,
				agreement.providerDisplayName)

		// The listener is attached before the initial isChecked assignment below. So that
		// assignment reports to navigation whenever it changes the switch's current state.
		binding.acceptSwitch.setOnCheckedChangeListener { _, checked ->
			navigation.onAgreementResult(agreement.id, checked)
		}
		// NOT_RESPONDED is shown as accepted, with the switch on.
		when (agreement.latestResponse) {
			OnDemandAgreement.AgreementResponse.ACCEPTED,
			OnDemandAgreement.AgreementResponse.NOT_RESPONDED -> binding.acceptSwitch.isChecked = true
			OnDemandAgreement.AgreementResponse.DECLINED -> binding.acceptSwitch.isChecked = false
		}
	}

	fun saveState(outState: Bundle) {
		// Only ACCEPTED or DECLINED is written, so a NOT_RESPONDED agreement comes back as
		// ACCEPTED after restore if the switch was left on.
		val agreement = agreement.copy(latestResponse = if(binding.acceptSwitch.isChecked) OnDemandAgreement.AgreementResponse.ACCEPTED else OnDemandAgreement.AgreementResponse.DECLINED)
		outState.putParcelable(SAVED_AGREEMENT, agreement)
	}
}
