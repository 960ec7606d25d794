/*
 * Builds the ticket details screen from sections inflated into one container and routes a single
 * TicketDetailsModel stream to each of them. Portrait mode adds offline, info and date sections,
 * and every mode adds the status section. subscribeDetails maps the model to each section's slice
 * and collects all subscriptions in one CompositeDisposable. onStart and onStop fan out to the
 * sections in the order they were added.
 */
package ticketstatus

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.VisibleForTesting
import app.mvi.UiBinder
import com.gojuno.koptional.toOptional
import app.order.TicketDetailsModel
import app.ui.binding3.HeaderBinding
import app.ui.binding3.InfoPanelBinding
import app.ui.binding3.SlideActionBinding
import app.ui.binding3.TicketStatusBinding as StatusBinding
import app.ui.binding3.SummaryBinding
import com.google.android.exoplayer2.upstream.DataSource
import dk.velrilia.projects.dart.legacy.feature.tickets.details.presentation.widget.ImmersiveImageLayout
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.plusAssign

class TicketDetailsSections(
    private val isPortraitMode: Boolean,
    activateTicket: () -> Unit,
    syncValidation: () -> Unit,
    logoClickListener: (String) -> Unit,
    inflater: LayoutInflater,
    container: ViewGroup,
    mediaDataSourceFactory: DataSource.Factory,
    immersiveImageLayout: ImmersiveImageLayout?,
    activationControlsBinding: SlideActionBinding?,
    parentView: View?
) : TicketSection<TicketDetailsModel>() {

    /**
     * Holding TicketSection<Any> works because TicketSection is covariant in T, so any concrete
     * section can be added.
     */
    private val sections = mutableListOf<TicketSection<Any>>()

    /**
     * These are set only in portrait mode, and reading them otherwise throws, which is why
     * subscribeDetails checks isPortraitMode first.
     */
    @VisibleForTesting
    lateinit var offlineSection: OfflineSection

    @VisibleForTesting
    lateinit var infoSection: InfoSection

    @VisibleForTesting
    lateinit var dateSection: DateSection

    /**
     * Initializers run in declaration order, so in portrait the offline, info and date layouts are
     * attached to the container before the status layout declared below, and they come first in
     * sections.
     */
    init {
        if (isPortraitMode) {
            offlineSection = OfflineSection(
                HeaderBinding.inflate(
                    inflater,
                    container,
                    true
                ), activateTicket
            ).also(sections::add)

            infoSection = InfoSection(
                InfoPanelBinding.inflate(
                    inflater,
                    container,
                    true
                )
            ).also(sections::add)

            dateSection = DateSection(
                SummaryBinding.inflate(
                    inflater,
                    container,
                    true
                ), logoClickListener
            ).also(sections::add)
        }
    }

    private val activationSection = StatusSection(
        StatusBinding.inflate(
            inflater,
            container,
            true
        ), activateTicket, syncValidation, mediaDataSourceFactory, immersiveImageLayout, parentView, activationControlsBinding
    ).also(sections::add)

    companion object {
        fun subscribeDetails(t: TicketDetailsSections, ticketDetailsObservable: Observable<TicketDetailsModel>): Disposable {
            // toOfflineOptional wraps the status section picked for the orientation and feeds
            // activationSection. toActivationOptional wraps the model's offline section and feeds
            // offlineSection. Optional carries a null slice through the stream.
            fun TicketDetailsModel.toOfflineOptional() = statusSection.selectSection(t.isPortraitMode).toOptional()
            fun TicketDetailsModel.toActivationOptional() = offlineSection.toOptional()

            val composite = CompositeDisposable()

            if (t.isPortraitMode) {
                composite += UiBinder.applyUi(ticketDetailsObservable.map { it.toActivationOptional() }, t.offlineSection.createBinder())
                composite += UiBinder.applyUi(ticketDetailsObservable.map(TicketDetailsModel::infoSection), t.infoSection.createBinder())
                composite += UiBinder.applyUi(ticketDetailsObservable.map(TicketDetailsModel::dateSection), t.dateSection.createBinder())
            }

            // The status section is bound in both orientations.
            composite += UiBinder.applyUi(ticketDetailsObservable.map { it.toOfflineOptional() }, t.activationSection.createStatusTransformer())
            return composite
        }
    }

    /**
     * Each application subscribes afresh, and disposing the returned Disposable ends every section
     * subscription together.
     */
    fun createBinder(): Function<Observable<TicketDetailsModel>, Disposable> {
        return Function { modelObservable -> subscribeDetails(this@TicketDetailsSections, modelObservable) }
    }

    override fun onStart() {
        sections.forEach { it.onStart() }
    }

    override fun onStop() {
        sections.forEach { it.onStop() }
    }
}
