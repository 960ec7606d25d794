/*
 * Renders one on-demand agreement as a recycler row. The Factory builds the item and attaches a
 * click callback. bindBinding fills the service name, the agency/provider text and a colored
 * response status into the view binding, then wires the root click to report the agreement id. Id,
 * equality and hashing all come from the wrapped agreement, so items holding equal agreements
 * count as the same row.
 */
package app.agreement.list2

import android.view.View
import app.agreements.CyteRixItemBinding
import app.agreements.AgreementTypes
import app.attrs.Attr
import app.ext.getAttrColor
import app.ondemand4.OnDemandAgreement
import app.res4.StatusColors
import app.resources.ResourceIds
import ui.recycler.binding.ViewBindingItem

class CyteRixListItem(
    private val onDemandAgreement: OnDemandAgreement
) : ViewBindingItem<CyteRixItemBinding>() {

    companion object Factory {

        /**
         * Only create sets clickListener; an item built with the plain constructor keeps it null,
         * so tapping its row does nothing.
         */
        fun create(
            onDemandAgreement: OnDemandAgreement,
            itemClickListener: (Long) -> Unit
        ) = CyteRixListItem(onDemandAgreement).apply {
            setClickListener(itemClickListener)
        }

        private fun CyteRixListItem.setClickListener(listener: (Long) -> Unit) {
            clickListener = listener
        }

        private fun CyteRixListItem.onRootClick(view: View) {
            clickListener?.invoke(onDemandAgreement.id)
        }
    }

    private var clickListener: ((Long) -> Unit)? = null

    override fun getId(): Long = onDemandAgreement.id

    override fun getLayout(): Int = AgreementTypes.cyteRix

    override fun createBinding(view: View) = CyteRixItemBinding.bind(view)

    override fun CyteRixItemBinding.bindBinding(
        position: Int,
        payloads: List<Any>
    ) = with(this) {
        val res = root.resources
        val context = root.context

        serviceName.text = onDemandAgreement.serviceDisplayName
        agencyProvider.text = res.getString(
            ResourceIds.agreementAgencyProvider,
            onDemandAgreement.agencyDisplayName,
            onDemandAgreement.providerDisplayName
        )
        val responseStringRes = when (onDemandAgreement.latestResponse) {
            OnDemandAgreement.AgreementResponse.ACCEPTED -> ResourceIds.agreementAccepted
            OnDemandAgreement.AgreementResponse.DECLINED -> ResourceIds.agreementDeclined
            OnDemandAgreement.AgreementResponse.NOT_RESPONDED -> ResourceIds.agreementNotResponded
        }
        responseStatus.text = res.getString(responseStringRes)
        // The color is picked from the string resource chosen above. For example, DECLINED maps to
        // agreementDeclined and gets the declined color, while NOT_RESPONDED falls to else and
        // uses the theme's primary text color.
        when (responseStringRes) {
            ResourceIds.agreementAccepted -> responseStatus.setTextColor(context.getAttrColor(Attr.acceptedColor))
            ResourceIds.agreementDeclined -> responseStatus.setTextColor(context.getAttrColor(StatusColors.declinedColor))
            else -> responseStatus.setTextColor(context.getAttrColor(android.R.attr.textColorPrimary))
        }

        // The listener is set on every bind, replacing whatever an earlier bind left on the
        // recycled view.
        root.setOnClickListener { this@CyteRixListItem.onRootClick(it) }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CyteRixListItem) return false
        if (onDemandAgreement != other.onDemandAgreement) return false
        return true
    }

    override fun hashCode() = onDemandAgreement.hashCode()

    override fun toString() = "CyteRixListItem(onDemandAgreement=$onDemandAgreement)"
}
