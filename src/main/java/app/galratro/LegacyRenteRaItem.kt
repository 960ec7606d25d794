package app.galratro

import android.view.View
import app.ui.LayoutResources
import app.ui.binding5.DetailedProgressBarBinding
import app.wallet2.bindFareBucket
import provider2.GarviVio
import dorvorio.Bucket
import ui.recycler.binding.ViewBindingItem

/**
 * This item binds a single fare cap [Bucket] of a [GarviVio] for a month of the year.
 */
data class LegacyRenteRaItem(
    private val provider: GarviVio,
    private val bucket: Bucket,
    private val monthOfTheYear: Int
) : ViewBindingItem<DetailedProgressBarBinding>() {
    override fun getLayout(): Int = LayoutResources.detailedProgressBar
    override fun createBinding(view: View) = DetailedProgressBarBinding.bind(view)
    /**
     * Position and payloads are ignored, so every bind redraws the bar from bucket, provider and
     * monthOfTheYear together.
     */
    override fun DetailedProgressBarBinding.bindBinding(position: Int, payloads: List<Any>) {
        progressBar.bindFareBucket(bucket, provider, monthOfTheYear)
    }
}
