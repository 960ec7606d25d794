/*
 * Renders a ticket's info panel: a header whose text and color arrive on their own stream, up to
 * three description rows, a background color and an optional promotion code. bindSection applies
 * one model snapshot and subscribes the header stream into the supplied CompositeDisposable, while
 * bindHeader updates only the header. createBinder passes uiCompose's receiver in as that
 * composite.
 */
package ticketstatus

import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.design.R
import app.mvi.UiBinder
import app.mvi.bindUi
import app.mvi.uiCompose
import app.order.TicketDetailsModel
import app.ui.binding3.InfoPanelBinding
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign

class InfoSection(binding: InfoPanelBinding) : TicketSection<TicketDetailsModel.InfoSection>() {

    companion object {
        fun bindSection(
                section: InfoSection,
                composite: CompositeDisposable,
                infoSection: TicketDetailsModel.InfoSection
        ) {
            with(section) {
                // A third row switches the header and all rows to the medium text appearances. The
                // typeface is reset after each setTextAppearance so that a style's typeface does
                // not carry over.
                if (infoSection.descriptionRow3 != null) {
                    headerView.setTextAppearance(R.style.ContentMediumTitle)
                    with(descriptionRow1View) {
                        setTextAppearance(R.style.ContentMediumBody)
                        typeface = Typeface.DEFAULT
                    }
                    with(descriptionRow2View) {
                        setTextAppearance(R.style.ContentMediumBody)
                        typeface = Typeface.DEFAULT
                    }
                    with(descriptionRow3View) {
                        setTextAppearance(R.style.ContentMediumBody)
                        typeface = Typeface.DEFAULT
                    }
                }
                // The header is driven only by headerStream, so each emission updates its text and
                // color without rebinding the rest of the section.
                composite += infoSection.headerStream.bindUi(UiBinder.uiReaction<TicketDetailsModel.TextAndColor> { bindHeader(section, it) })
                infoContainer.setBackgroundColor(infoSection.backgroundColor)
                with(descriptionRow1View) {
                    text = infoSection.descriptionRow1.text
                    setTextColor(infoSection.descriptionRow1.color)
                }
                with(descriptionRow2View) {
                    // Missing rows 2 and 3 become INVISIBLE, which keeps their space so the panel
                    // height does not change, whereas the promotion line below uses GONE and
                    // collapses.
                    visibility = if (infoSection.descriptionRow2 == null) View.INVISIBLE else View.VISIBLE
                    infoSection.descriptionRow2?.let {
                        text = it.text
                        setTextColor(it.color)
                    }
                }
                with(descriptionRow3View) {
                    visibility = if (infoSection.descriptionRow3 == null) View.INVISIBLE else View.VISIBLE
                    infoSection.descriptionRow3?.let {
                        text = it.text
                        setTextColor(it.color)
                    }
                }
                with(promotionCodeView) {
                    visibility = if (infoSection.promotionCodeDescription == null) View.GONE else View.VISIBLE
                    // Text is only set when a value is present, so a hidden view keeps its
                    // previous text.
                    infoSection.promotionCodeDescription?.let {
                        text = it
                    }
                }
            }
        }

        private fun bindHeader(section: InfoSection, textAndColor: TicketDetailsModel.TextAndColor) {
            with(section) {
                headerView.text = textAndColor.text
                headerView.setTextColor(textAndColor.color)
            }
        }
    }

    /**
     * Fields map generic layout slots: subtitle, value and detail text hold rows 1 to 3, and
     * footer text holds the promotion code.
     */
    private val infoContainer: LinearLayout = binding.contentLayout
    private val headerView: TextView = binding.titleText
    private val descriptionRow1View: TextView = binding.subtitleText
    private val descriptionRow2View: TextView = binding.valueText
    private val descriptionRow3View: TextView = binding.detailText
    private val promotionCodeView: TextView = binding.footerText

    fun createBinder() = uiCompose<TicketDetailsModel.InfoSection> { infoSection -> bindSection(this@InfoSection, this, infoSection) }

}
