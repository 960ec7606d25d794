/*
 * Shows the offline activation prompt for a ticket and forwards taps on it to activateTicket.
 * bindOffline unwraps the optional model and toggles between the logo and the activate container.
 * It then fills the prompt text from a disabled message or from a countdown stream, whose
 * subscription is added to the uiCompose composite.
 */
package ticketstatus

import android.text.SpannableString
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.mvi.UiBinder
import app.mvi.bindUi
import app.mvi.uiCompose
import com.gojuno.koptional.Optional
import app.order.TicketDetailsModel
import app.resources.ResourceIds
import app.ui.binding3.HeaderBinding
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign

class OfflineSection(binding: HeaderBinding, private val activateTicket: () -> Unit) : TicketSection<Optional<TicketDetailsModel.OfflineSection>>() {

    companion object {
        fun onActivateClicked(section: OfflineSection, view: View) {
            section.activateTicket.invoke()
        }

        fun bindOffline(section: OfflineSection, composite: CompositeDisposable, offlineSectionOpt: Optional<TicketDetailsModel.OfflineSection>) {
            fun showText(sequence: CharSequence) {
                section.notActivatedTextView.text = sequence
            }

            val offline = offlineSectionOpt.toNullable()
            // When the model is present, the logo is hidden and the activate container is shown;
            // when it is absent, the reverse.
            section.showOfflineState(offline != null)
            offline?.let { offlineSectionModel ->
                if (offlineSectionModel.isDisabled) {
                    section.notActivatedTextView.text = SpannableString(section.notActivatedTextView.context.getString(ResourceIds.offlineActivationDisabled))
                }
                // This is subscribed after the disabled message is set, so countdown emissions
                // replace that text.
                if (offlineSectionModel.countdownStream != null) {
                    composite += offlineSectionModel.countdownStream.bindUi(UiBinder.uiReaction<CharSequence> { showText(it) })
                }
            }
        }
    }

    private val activateContainer: LinearLayout = binding.contentLayout
    private val logoView: ImageView = binding.iconView
    private val notActivatedTextView: TextView = binding.titleText

    init {
        // The listener is registered once at construction, not on each bind, so it stays set for
        // every model emitted.
        activateContainer.setOnClickListener {
            onActivateClicked(this, it)
        }
    }

    /**
     * The two views always get opposite visibility.
     */
    fun showOfflineState(isOfflineActivated: Boolean) {
        logoView.visibility = if (isOfflineActivated) View.GONE else View.VISIBLE
        activateContainer.visibility = if (!isOfflineActivated) View.GONE else View.VISIBLE
    }

    fun createBinder() = uiCompose<Optional<TicketDetailsModel.OfflineSection>> { offlineSectionOptional -> bindOffline(this@OfflineSection, this, offlineSectionOptional) }
}
