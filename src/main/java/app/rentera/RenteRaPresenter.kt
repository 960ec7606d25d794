/*
 * Renders cap data into a toolbar, an info box and a RecyclerView list, and shows error events as
 * a Snackbar. The init block configures the views once. The state reaction turns each DorvoRio
 * into adapter items through the ModelController registered with the adapter, and the effect
 * reaction maps each error event to a message resource. Navigation leaves through
 * RenteRaNavigation, from the toolbar up button and the info box URL.
 */
package app.rentera

import app.ext.dpToPx
import app.ext.getString3
import app.ext.resolveColorResourceId
import app.galratro.RenteRaItem
import app.galratro.LegacyRenteRaItem
import app.mvi.Screen
import app.mvi.UiBinder
import app.resources.ResourceIds
import app.ui.binding5.InfoListBinding
import app.ui.setToolbarTitleRes
import app.ui.setUpNavigation
import app.ui3.VerticalSpacingDecoration
import com.google.android.material.snackbar.Snackbar
import com.velrilia.app.base.ui.widget.InfoBoxView
import design.AppColors
import design.Attr
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import listadapter.AdapterItem
import listadapter.ItemAdapter
import listadapter.ModelController
import com.jakewharton.rxrelay2.PublishRelay

class RenteRaPresenter(
    internal val binding: InfoListBinding,
    private val navigation: RenteRaNavigation
) : Screen<DorvoRio, ContentItem, RenteRaEvent> {

    private val events: Observable<ContentItem> = PublishRelay.create<ContentItem>()

    override fun actionStream(): Observable<ContentItem> = events

    private val modelController: ModelController = ModelController()

    /**
     * Registering the model controller means its setItems calls in the state reaction update this
     * adapter's list.
     */
    private val adapter: ItemAdapter<AdapterItem> = ItemAdapter<AdapterItem>().also { it.register(this.modelController) }

    init {
        with(this.binding) {
            this.toolbar.setToolbarTitleRes(ResourceIds.renteRaTitle)
            this.toolbar.setUpNavigation { navigation.navigateUp() }
            this.recyclerView.setAdapter(this@RenteRaPresenter.adapter)
            // Converts 24 dp to pixels and truncates to Int for the vertical spacing between list
            // items.
            val spacingPx: Float = root.resources.dpToPx(24.0f)
            this.recyclerView.addItemDecoration(VerticalSpacingDecoration(spacingPx.toInt()))
            this.infoBox.description = InfoBoxView.Description.Text(getString3(ResourceIds.renteRaInfo))
            this.infoBox.icon = AppColors.icInfo
            this.infoBox.iconTint = this.infoBox.context.resolveColorResourceId(Attr.iconTint)
        }
    }

    // A new reaction is built on every access.
    override fun getDisposer(): Function<Observable<DorvoRio>, Disposable> =
        UiBinder.uiReaction { state -> when (state) {
            is DorvoRio.DorvoRioWrapper -> this.modelController.setItems(state.fareCaps.map { RenteRaItem(it) })
            is DorvoRio.LegacyDorvoRioWrapper -> {
                // A click listener is set only when the state carries a URL; with a null URL the
                // info box listener stays as it was.
                state.mfcInfoUrl?.let { url -> this.binding.infoBox.setOnClickListener { navigation.openUrl(url) } }
                // Flattens caps into one item per bucket; for example, caps with 2 and 3 buckets
                // give 5 items, ordered by cap and then by bucket, each carrying its cap's
                // provider and month.
                val list = mutableListOf<LegacyRenteRaItem>()
                for (renteRa in state.fareCaps) {
                    for (bucket in renteRa.buckets) {
                        list.add(LegacyRenteRaItem(renteRa.provider, bucket, renteRa.monthOfTheYear))
                    }
                }
                this.modelController.setItems(list)
            }
        } }

    override fun effectReaction() = effectReaction

    /**
     * Built once when the presenter is constructed, so every effectReaction() call returns this
     * same function; the when covers both Error objects, so each event maps to exactly one
     * message.
     */
    private val effectReaction: Function<Observable<RenteRaEvent>, Disposable> = UiBinder.uiReaction { event ->
        val message = when (event) {
            RenteRaEvent.Error.Generic -> ResourceIds.errorGeneric
            RenteRaEvent.Error.Network -> ResourceIds.errorNetwork
        }
        Snackbar.make(this.binding.root, message, 0).show()
    }
}
