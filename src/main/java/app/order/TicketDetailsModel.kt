/*
 * Holds the immutable view state for a ticket details screen, split into offline, info, date and
 * status sections plus accessibility info. Values that change over time (headers, countdowns, QR
 * state) are RxJava Observables that a consumer must subscribe to, while the rest are fixed
 * fields. The status section carries separate portrait and landscape variants, and one is picked
 * by orientation when the screen is rendered.
 */
package app.order

import app.ticket.accessibility.TicketA11yInfoLongForm
import io.reactivex.Observable

data class TicketDetailsModel(
    val offlineSection: OfflineSection?,
    val infoSection: InfoSection,
    val dateSection: DateSection,
    val statusSection: StatusSection,
    val a11yInfo: TicketA11yInfoLongForm
) {
    /**
     * countdownStream is nullable, so an offline section can exist with no countdown to show.
     */
    data class OfflineSection(
        val isDisabled: Boolean,
        val countdownStream: Observable<CharSequence>?
    )

    data class InfoSection(
        val headerStream: Observable<TextAndColor>,
        val descriptionRow1: TextAndColor,
        val descriptionRow2: TextAndColor?,
        val descriptionRow3: TextAndColor?,
        val backgroundColor: Int,
        val promotionCodeDescription: String?
    )

    data class DateSection(
        val activatedTitle: String,
        val activatedDate: String,
        val expirationTitle: String,
        val expirationDate: TextAndColor,
        val profileImage: ImageUrlAndDimens?,
        val isLogoClickable: Boolean
    )

    data class StatusSection(
        val portraitSection: StatusOrientationSection,
        val landscapeSection: StatusOrientationSection?
    ) {
        /**
         * In landscape this returns null when no landscape variant was supplied. It does not fall
         * back to portrait, so callers must handle a missing section.
         */
        fun selectSection(isPortrait: Boolean): StatusOrientationSection? =
            if (isPortrait) {
                portraitSection
            } else {
                landscapeSection
            }
    }

    data class StatusOrientationSection(
        val headerStream: Observable<TextAndColor>,
        val descriptionRow1: String?,
        val descriptionRow2: String?,
        val subText: TextAndColor,
        val watermark: Watermark?,
        val activationControlDetails: ActivationControlDetails?,
        val videoDetails: VideoDetails?,
        val backgroundImage: String?,
        val interactionColors: InteractionColors,
        val isDisabled: Boolean,
        val qrDetails: Observable<QrDetailsState>,
        val suspendCountdownStream: Observable<TextAndColor>?,
        val a11yInfo: TicketA11yInfoLongForm
    )

    data class TextAndColor(
        val text: String,
        val color: Int
    )

    data class Watermark(
        val text: String
    )

    data class VideoDetails(
        val shouldPlay: Boolean,
        val videoUrl: String
    )

    data class InteractionColors(
        val default: Int,
        val interactive: Int?
    )

    data class ActivationControlDetails(
        val canActivate: Boolean,
        val noActivationLabel: String?,
        val sliderActivationLabel: String,
        val buttonActivationLabel: String
    )

    data class ImageUrlAndDimens(
        val url: String,
        val dimensionsInDp: Int,
        val fallbackDrawableRes: Int
    )

    /**
     * Loading, Absent and NotApplicable are kept apart so a view can tell a pending code from one
     * that is missing or never applies. Only Present carries the code and its variant.
     */
    sealed class QrDetailsState {
        data object Loading : QrDetailsState()
        data object Absent : QrDetailsState()
        data object NotApplicable : QrDetailsState()
        data class Present(val code: String, val variant: String) : QrDetailsState()
    }
}
