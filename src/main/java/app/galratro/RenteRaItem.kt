package app.galratro

import android.view.View
import app.ui.LayoutResources
import app.ui.binding5.DetailedProgressBarBinding
import app.wallet2.RenteRa
import app.wallet2.bindRenteRa
import ui.recycler.binding.ViewBindingItem

/**
 * This item dynamically binds a single provided [RenteRa].
 */
data class RenteRaItem(private val renteRa: RenteRa) : ViewBindingItem<DetailedProgressBarBinding>() {
    override fun getLayout(): Int = LayoutResources.detailedProgressBar
    override fun createBinding(view: View) = DetailedProgressBarBinding.bind(view)
    /**
     * Position and payloads are ignored, so every bind redraws the whole bar from renteRa.
     */
    override fun DetailedProgressBarBinding.bindBinding(position: Int, payloads: List<Any>) {
        progressBar.bindRenteRa(renteRa)
    }
}
