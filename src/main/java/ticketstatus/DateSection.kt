/*
 * Binds a ticket's activation and expiration dates and an optional profile logo into a summary
 * layout. The companion's bind does all the view work and takes the section explicitly.
 * createBinder wraps bind in a UI reaction, so each emitted model goes through bind. Logo taps go
 * through onLogoClicked to the logoClickListener supplied at construction, which receives the
 * image URL.
 */
package ticketstatus

import app.image.ImageLoadListener
import app.image.cancelForView
import app.image.getTintedDrawable
import app.image.loadUrl
import logging.Logger
import app.mvi.UiBinder
import app.order.TicketDetailsModel
import app.ui.binding3.SummaryBinding
import android.view.View
import android.widget.ImageView
import android.widget.TextView

class DateSection(
        binding: SummaryBinding,
        private val logoClickListener: (String) -> Unit
) : TicketSection<TicketDetailsModel.DateSection>() {

    companion object {
        fun bind(dateSection: DateSection, dateSectionModel: TicketDetailsModel.DateSection) {
            with(dateSection) {
                // The logo view is hidden, not just left empty, when the model has no profile
                // image, and the load below is then skipped.
                logoView.visibility = if (dateSectionModel.profileImage != null) View.VISIBLE else View.GONE
                dateSectionModel.profileImage?.let { loadImage ->
                    logoView.cancelForView()
                    logoView.loadUrl(
                            imageUrl = loadImage.url,
                            defaultDrawable = logoView.context.getTintedDrawable(loadImage.fallbackDrawableRes),
                            listener = object : ImageLoadListener {
                                override fun onSuccess() {
                                }

                                override fun onError(exception: Exception) {
                                    Logger.error(exception, "Error loading profile image at: ${loadImage.url}")
                                }
                            })
                }
                if (dateSectionModel.isLogoClickable) {
                    logoView.setOnClickListener { onLogoClicked(dateSectionModel, dateSection, it) }
                } else {
                    logoView.setOnClickListener(null)
                    // Passing null to setOnClickListener does not reset clickability on an Android
                    // View, so it is switched off here to stop the logo reacting to touches.
                    logoView.isClickable = false
                }
                activatedTitleView.text = dateSectionModel.activatedTitle
                activatedDateView.text = dateSectionModel.activatedDate
                expirationTitleView.text = dateSectionModel.expirationTitle
                // The title also takes the expiration date's color, so both expiration lines
                // always share one color.
                expirationTitleView.setTextColor(dateSectionModel.expirationDate.color)
                expirationDateView.text = dateSectionModel.expirationDate.text
                expirationDateView.setTextColor(dateSectionModel.expirationDate.color)
            }
        }

        private fun onLogoClicked(dateSectionModel: TicketDetailsModel.DateSection, dateSection: DateSection, view: View) {
            // This is only reached from a listener set while the logo is clickable. A null image
            // is logged here, and the listener still fires with a placeholder value.
            val logoUrl = if (dateSectionModel.profileImage == null) {
                Logger.warn("DateSection logo clicked with null image url.")
                ""
            } else {
                dateSectionModel.profileImage.url
            }
            dateSection.logoClickListener(logoUrl)
        }
    }

    /**
     * Generic slots of the summary layout are reused: title and subtitle hold the activation pair,
     * and value and detail hold the expiration pair.
     */
    private val logoView: ImageView = binding.iconView
    private val activatedTitleView: TextView = binding.titleText
    private val activatedDateView: TextView = binding.subtitleText
    private val expirationTitleView: TextView = binding.valueText
    private val expirationDateView: TextView = binding.detailText

    /**
     * Every emitted model rebinds all views and replaces the click listener, or clears it when not clickable.
     */
    fun createBinder() = UiBinder.uiReaction<TicketDetailsModel.DateSection> { bind(this@DateSection, it) }
}
