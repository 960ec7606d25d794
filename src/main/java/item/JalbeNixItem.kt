/*
 * Renders one row of a journey detail list for a Groupie RecyclerView, and createItems turns an
 * ordered list of leg models into First, Middle and Last rows so that each row can draw the line
 * of the previous leg above its icon and of the current leg below. bindItem resets the views on a
 * full bind, then per row type sets up the stepper lines, the leg details, the on-demand booking
 * button and the position markers. The expanded state of the intermediate-stops section lives in
 * the title view's tag: every full bind sets it to false and toggleIntermediateStops flips it, so
 * partial rebinds keep it. Booking button clicks are pushed to the onDetailsClicked relay, and the
 * alert click callback is handed on to bindDordeNex.
 */
package item

import com.jakewharton.rxrelay2.Relay
import com.xwray.groupie.GroupieViewHolder
import alerts.bindDordeNex
import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.toBitmap
import androidx.core.text.HtmlCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat
import androidx.core.view.forEach
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import booking2.Booking
import com.velrilia.mobility.app.norretor.journey.widget.OnDemandButton
import app.binding4.JourneyBinding
import datetime.formatTimeOnly
import datetime.formatTimeWithLocale
import design.Dimens
import design.Styles
import details.buildTimesText
import details.describeLeg
import details.formatDurationText
import details.formatTimeRange
import app.ui.util.DistanceFormatter
import extensions.currentLocale
import extensions.dpToPx
import extensions.findActivity
import extensions.getAttrColor
import extensions.getColorStateList2
import extensions.getContextThemeWrapper
import extensions.getFormattedString
import extensions.resolveColor
import extensions.setAccessibilityActionLabel
import extensions.setAccessibilityDescription
import extensions.setImportance
import image.loadImage
import journey.JalbeNixModel
import journey.LegStatus
import journeyui.Drawables
import journeyui.Layouts
import app.journey.JourneyLeg
import app.journey4.LegState.ObviVioMarkerPresence
import app.journey4.MarkerIcons
import localization.Strings
import app.norretor.model.Alert
import ui.recycler.binding.ViewBindingItem
import app.res4.StatusColors
import app.transit4.EnrichedTransitMode
import java.util.Date

/**
 * The Boolean only matters in updateMarkers for a LegDestination presence: when true, no
 * destination marker is drawn on this row. createItems sets it true just for the item of the final
 * leg, whose destination is then drawn by the appended Last row instead.
 */
class JalbeNixItem(
    private val rowModel: Row,
    private val doNotDrawObviVioDestinationMarkerIfPresent: Boolean,
    private val onDetailsClicked: Relay<JalbeNixModel>,
    private val onDordeNexClick: (List<Alert>) -> Unit
) : ViewBindingItem<JourneyBinding>() {

    override fun createBinding(view: View) = JourneyBinding.bind(view)

    /**
     * Compares the row kind and id, not the whole row model.
     */
    override fun areItemsTheSame(other: GroupieViewHolder<*>) =
        this === other || (other as? JalbeNixItem)?.rowModel?.let {
            // Rows of different kinds never match even with equal ids; this matters for a
            // single-leg journey, where First and Last both derive their id from the same leg id.
            it.javaClass == rowModel.javaClass && it.id == rowModel.id
        } == true

    /**
     * Equality and hashCode use only rowModel, so two items that differ just in the marker flag or
     * the callbacks compare equal; Row subclasses are data classes, so this compares the leg
     * models field by field.
     */
    override fun equals(other: Any?) = when (other?.javaClass) {
        javaClass -> (rowModel == (other as JalbeNixItem).rowModel)
        else -> false
    }

    override fun hashCode() = rowModel.hashCode()

    /**
     * Any other JalbeNixItem gets a non-empty payload, so bindItem takes the partial path.
     * That path skips the view reset, the stepper setup and the intermediate-stops title setup.
     * Other item types return null and get a full rebind.
     */
    override fun getChangePayload(newItem: GroupieViewHolder<*>): Any? =
        if (newItem is JalbeNixItem) Any() else null

    /**
     * Payloads are empty on a full bind and hold the object from getChangePayload on a partial
     * rebind. The reset block and every payloads.isEmpty() block run only on full binds, while leg
     * details, markers and the Last row texts are written on every bind.
     */
    @Suppress("CyclomaticComplexMethod", "LongMethod")
    override fun bindItem(binding: JourneyBinding, position: Int, payloads: List<Any>) {
        // A recycled view holder can carry state from any row type, so everything a previous leg
        // may have set is cleared before the branch for this row sets its own values.
        if (payloads.isEmpty()) {
            with(binding) {
                onDemandButton.visibility = View.GONE
                icon.clearColorFilter()
                icon.visibility = View.VISIBLE
                infoText.text = null
                infoText.background = null
                description.isVisible = false
                description.text = null
                tvExtraDescription.text = null
                icon.isVisible = true
                iconError.isVisible = false
                durationText.setCompoundDrawables(null, null, null, null)
                durationText.background = null
                durationText.setOnClickListener(null)
                durationText.isClickable = false
                occupancyInfoBox.isVisible = false
                // Alerts are passed as null here; the branch for legs without booking options in
                // bindJourneyDetails later passes the route's alerts.
                bindDordeNex(serviceAlertInfoBox, null, onDordeNexClick)
            }
        }

        // The local val gives each branch a smart-cast Row subtype.
        when (val rowModel = rowModel) {
            is Row.First -> {
                // The first row has no previous leg, so only the line below the icon is drawn, in
                // the colour and thickness of this leg.
                if (payloads.isEmpty()) {
                    with(binding) {
                        stepperUp.visibility = View.GONE
                        stepperDown.visibility = View.VISIBLE
                        icon.visibility = View.VISIBLE
                        bindStepperDown(
                            rowModel.detailModel
                        )
                    }
                }
                // Runs on every bind, so labels, times, button state and stop views follow the
                // latest model even on a partial rebind.
                binding.bindJourneyDetails(
                    jalbeNixModel = rowModel.detailModel, payloads = payloads
                )

                // The marker comes from this row's own leg; with isLastRow false a LegDestination
                // is drawn at the bottom (End view) unless the item's flag suppresses it.
                val markerPresence = rowModel.detailModel.legState?.obviVioMarkerPresence
                updateMarkers(binding, markerPresence, false)
            }

            is Row.Last -> {
                // The closing row shows only the arrival of the final leg: the line above in that
                // leg's style, no mode icon and no intermediate stops.
                if (payloads.isEmpty()) {
                    with(binding) {
                        stepperUp.visibility = View.VISIBLE
                        stepperDown.visibility = View.GONE
                        icon.visibility = View.GONE
                        bindStepperUp(
                            rowModel.previousDetailModel
                        )
                        hideIntermediateStops()
                    }
                }
                // Reuses the final leg's marker presence with isLastRow true, so a LegOrigin draws
                // nothing here and a LegDestination is drawn at the top (Start view).
                val markerPresence = rowModel.previousDetailModel.legState?.obviVioMarkerPresence
                updateMarkers(binding, markerPresence, true)

                // This row never calls bindJourneyDetails, so the arrival time and destination
                // label are written straight into the same views that other rows use for departure
                // time and origin label.
                binding.durationText.text =
                    rowModel.previousDetailModel.journeyLeg.to.time.instant.formatTimeOnly(binding.durationText.context)
                binding.priceText.text = rowModel.previousDetailModel.journeyLeg.to.label
            }

            is Row.Middle -> {
                // A middle row joins two legs: the line above takes the previous leg's colour and
                // width, the line below the current leg's.
                if (payloads.isEmpty()) {
                    with(binding) {
                        stepperUp.visibility = View.VISIBLE
                        stepperDown.visibility = View.VISIBLE
                        icon.visibility = View.VISIBLE
                        bindStepperUp(rowModel.previousDetailModel)
                        bindStepperDown(rowModel.detailModel)
                    }
                }
                binding.bindJourneyDetails(
                    jalbeNixModel = rowModel.detailModel, payloads = payloads
                )

                val markerPresence = rowModel.detailModel.legState?.obviVioMarkerPresence
                updateMarkers(binding, markerPresence, false)
            }
        }
    }

    /**
     * Builds the route label from the short name, painted as a chip with the route colour as
     * background and the route's text colour, followed by the long name. For short "12" and long
     * "Central" the result is "12 Central" with both spans over characters 0 to 2; a route with
     * neither name returns null so the caller hides the text.
     */
    private fun JourneyLeg.Trip.Route.buildStopLabel(routeColor: Int): Spanned? {
        val builder = SpannableStringBuilder()
        // isNullOrBlank means a blank short name is skipped entirely, so no empty chip is drawn.
        if (!shortName.isNullOrBlank()) {
            builder.insert(0, shortName)
            val length = builder.length
            builder.setSpan(BackgroundColorSpan(routeColor), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.setSpan(ForegroundColorSpan(textColor), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if (!longName.isNullOrBlank()) {
            // Separate the short and the long route name
            if (!shortName.isNullOrBlank()) {
                // The space is inserted only when both names are present, so a long name alone has
                // no leading space.
                builder.insert(builder.length, " ")
            }
            builder.insert(builder.length, longName)
        }
        return if (builder.isBlank()) null else builder
    }

    /**
     * Used only for the Last row, which has no leg of its own and so no stops to list.
     */
    private fun JourneyBinding.hideIntermediateStops() {
        tvIntermediateStopsTitle.isVisible = false
        ivIntermediateStopsExpandIcon.isVisible = false
        intermediateStopsContainer.isVisible = false
    }

    /**
     * Picks at most one of the three marker views for the row by presence type and row position.
     * Every branch sets all three views, since a recycled row may still show a marker from another
     * leg.
     */
    fun updateMarkers(
        binding: JourneyBinding,
        markerPresence: ObviVioMarkerPresence?,
        isLastRow: Boolean
    ) {
        when (markerPresence) {
            null -> {
                binding.icObviVioMarkerHalfTop.isVisible = false
                binding.icObviVioMarkerStart.isVisible = false
                binding.icObviVioMarkerEnd.isVisible = false
            }

            is ObviVioMarkerPresence.IntermediateStop -> {
                // A marker at an intermediate stop is drawn inside the stops list by
                // bindIntermediateStops, not on the row's own marker views.
                binding.icObviVioMarkerHalfTop.isVisible = false
                binding.icObviVioMarkerStart.isVisible = false
                binding.icObviVioMarkerEnd.isVisible = false
            }

            is ObviVioMarkerPresence.LegOrigin -> when {
                // The Last row repeats the final leg's model, whose origin is already marked on
                // that leg's own row.
                isLastRow -> {
                    binding.icObviVioMarkerStart.isVisible = false
                    binding.icObviVioMarkerEnd.isVisible = false
                    binding.icObviVioMarkerHalfTop.isVisible = false
                }

                else -> {
                    // The presence's enabled flag is forwarded to createDirectionBitmap; the
                    // destination and intermediate-stop markers are built with the same other
                    // arguments.
                    val icon = MarkerIcons.createDirectionBitmap(
                        binding.root.getContextThemeWrapper(),
                        18f,
                        true,
                        markerPresence.enabled
                    )

                    binding.icObviVioMarkerEnd.isVisible = false

                    // A missing distance counts as 0.0 and so falls into the Start branch.
                    val markerDistanceFromTopTo01Journey =
                        markerPresence.distanceInMeters ?: 0.0

                    // With distanceInMeters of 25.0 the half-top view is used; 10.0 exactly or
                    // less, including a missing value, uses the Start view.
                    if (markerDistanceFromTopTo01Journey > 10.0) {
                        binding.icObviVioMarkerStart.isVisible = false
                        binding.icObviVioMarkerHalfTop.isVisible = true
                        binding.icObviVioMarkerHalfTop.setImageBitmap(icon)
                    } else {
                        binding.icObviVioMarkerStart.setImageBitmap(icon)
                        binding.icObviVioMarkerStart.isVisible = true
                        binding.icObviVioMarkerHalfTop.isVisible = false
                    }
                }
            }

            is ObviVioMarkerPresence.LegDestination -> {
                // The half-top view is used only for origins, so it is always hidden for a
                // destination.
                binding.icObviVioMarkerHalfTop.isVisible = false
                when {
                    // True only for the item built from the final leg in createItems; that
                    // destination is drawn by the Last row instead.
                    doNotDrawObviVioDestinationMarkerIfPresent -> {
                        binding.icObviVioMarkerStart.isVisible = false
                        binding.icObviVioMarkerEnd.isVisible = false
                    }

                    else -> {
                        val icon = MarkerIcons.createDirectionBitmap(
                            binding.root.getContextThemeWrapper(),
                            18f,
                            true,
                            markerPresence.enabled
                        )

                        // On the Last row, which shows the arrival label, the destination marker
                        // sits at the top; on any other row it sits at the bottom of the leg.
                        when (isLastRow) {
                            true -> {
                                binding.icObviVioMarkerStart.setImageBitmap(icon)
                                binding.icObviVioMarkerStart.isVisible = true
                                binding.icObviVioMarkerEnd.isVisible = false
                            }

                            false -> {
                                binding.icObviVioMarkerStart.isVisible = false
                                binding.icObviVioMarkerEnd.setImageBitmap(icon)
                                binding.icObviVioMarkerEnd.isVisible = true
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills the leg-specific views from one model. The path splits three ways: individual legs
     * (mode, distance and duration), legs with booking options (internal or external booking
     * button), and legs without booking options (route chip, head sign, occupancy and alerts). All
     * three then share the HTML extra description, the accessibility summary and the intermediate
     * stops.
     */
    private fun JourneyBinding.bindJourneyDetails(
        jalbeNixModel: JalbeNixModel,
        payloads: List<Any>
    ) {
        // The cast requires the row's context to be a ContextThemeWrapper, which an Activity is;
        // any other context throws ClassCastException.
        val context = root.context as ContextThemeWrapper
        // The leg's display colour, or the theme's default route colour when the leg has none;
        // reused for the icon tint, the route chip and the external booking button.
        val markerColor = jalbeNixModel.getMarkerColor(context)
        priceText.text = jalbeNixModel.journeyLeg.from.label
        durationText.text =
            jalbeNixModel.journeyLeg.from.time.instant.formatTimeOnly(durationText.context)

        // A new callback per bind captures this binding and model, so a failed icon load replaces
        // the icon with this leg's transit mode name.
        val callback = IconLoadCallback(this, jalbeNixModel)
        val sizeInPixels = icon.resources.dpToPx(18f).toInt()

        icon.loadImage(
            url = jalbeNixModel.journeyLeg.transitMode.iconUrl,
            size = sizeInPixels,
            listener = callback
        )

        // Hidden first; only the INTERNAL booking branch can turn it back on, while the model is
        // loading.
        checkingProgressBar.isVisible = false
        if (jalbeNixModel.journeyLeg.isIndividual) {
            // Clears any ACTION_CLICK label that a recycled row got from a bookable leg.
            ViewCompat.replaceAccessibilityAction(root, AccessibilityActionCompat.ACTION_CLICK, null, null)
            val distance = DistanceFormatter.formatDistance(
                context,
                jalbeNixModel.journeyLeg.distanceInMeters.toFloat()
            )
            val duration = jalbeNixModel.journeyLeg.formatDurationText(root.context)
            infoText.visibility = View.VISIBLE
            // Text is the mode type, the formatted distance, then the duration in parentheses,
            // separated by spaces.
            infoText.text =
                "${jalbeNixModel.journeyLeg.transitMode.type} $distance ($duration)"
            infoText.setTextColor(
                infoText.context.getColorStateList2(android.R.attr.textColorPrimary)
            )
            // isInvisible hides the title but keeps its space in the layout, unlike isVisible =
            // false, which collapses it.
            titleDescription.isInvisible = true
        } else {
            titleDescription.isVisible = true
            titleDescription.text = jalbeNixModel.journeyLeg.buildTimesText(context)

            // A non-null bookingOptions selects the booking button path; null selects the route,
            // head sign and occupancy path.
            when (val bookingOptions = jalbeNixModel.journeyLeg.transitMode.bookingOptions) {
                is EnrichedTransitMode.BookingOptions -> {
                    // The button takes the place of the info text for legs with booking options.
                    infoText.visibility = View.GONE
                    when (bookingOptions.type) {
                        EnrichedTransitMode.BookingOptions.Type.INTERNAL -> {
                            // A null legStatus skips both setState and clearState, so the button
                            // keeps its previous state; a status without a button state
                            // (NotRunning, Unavailable) clears it.
                            jalbeNixModel.legStatus?.let { legStatus ->
                                legStatus.toButtonState()?.let {
                                    onDemandButton.setState(it)
                                } ?: onDemandButton.clearState()
                            }

                            // Completed and Disabled leave the button shown but disabled; every
                            // other status, including null, enables it.
                            val isEnabled =
                                jalbeNixModel.legStatus !is LegStatus.Live.Completed &&
                                    jalbeNixModel.legStatus !is LegStatus.Inactive.Disabled

                            // Computed even while loading, because the same text is also used as
                            // the accessibility state description and action label below.
                            val buttonText = jalbeNixModel.legStatus.getButtonText(
                                resources = root.context.resources,
                                formatTime = { date ->
                                    date.formatTimeWithLocale(root.context, root.context.currentLocale())
                                }
                            )

                            onDemandButton.visibility = View.VISIBLE
                            // While loading, the label is cleared, the button disabled and the
                            // progress bar shown, so taps are ignored until a bind with isLoading
                            // false.
                            onDemandButton.text = when {
                                jalbeNixModel.isLoading -> null
                                else -> buttonText
                            }
                            onDemandButton.isEnabled =
                                isEnabled && !jalbeNixModel.isLoading
                            // The relay receives the whole model; the same relay serves internal
                            // and external booking clicks.
                            onDemandButton.setOnClickListener {
                                onDetailsClicked.accept(
                                    jalbeNixModel
                                )
                            }

                            checkingProgressBar.isVisible = jalbeNixModel.isLoading

                            // For Unavailable the state description is cleared and the click
                            // action is labelled with the status text instead.
                            if (jalbeNixModel.legStatus is LegStatus.Unavailable) {
                                ViewCompat.setStateDescription(root, null)

                                // Unlike the other branches, the action is posted to be installed
                                // 200 ms after this bind rather than set at once.
                                root.postDelayed({
                                    ViewCompat.replaceAccessibilityAction(
                                        root,
                                        AccessibilityActionCompat.ACTION_CLICK,
                                        buttonText
                                    ) { _, _ ->
                                        onDemandButton.performClick()
                                        true
                                    }
                                }, 200L)
                            } else {
                                // Other statuses expose the button text as the row's state and,
                                // when the button is enabled, add a generic on-demand action
                                // label; the action just clicks the button.
                                ViewCompat.setStateDescription(root, buttonText)

                                if (isEnabled) {
                                    ViewCompat.replaceAccessibilityAction(
                                        root,
                                        AccessibilityActionCompat.ACTION_CLICK,
                                        root.resources.getString(Strings.on_demand_click_action)
                                    ) { _, _ ->
                                        onDemandButton.performClick()
                                        true
                                    }
                                } else {
                                    ViewCompat.replaceAccessibilityAction(
                                        root,
                                        AccessibilityActionCompat.ACTION_CLICK,
                                        null,
                                        null
                                    )
                                }
                            }
                        }

                        // External booking: the button is always enabled, coloured with the leg
                        // colour and names the provider; legStatus is not read here.
                        EnrichedTransitMode.BookingOptions.Type.EXTERNAL -> {
                            onDemandButton.visibility = View.VISIBLE
                            onDemandButton.setBackgroundColor(markerColor)
                            onDemandButton.text = context.resources.getString(
                                Strings.journey_item_button_open_application,
                                jalbeNixModel.journeyLeg.providerName
                            )
                            onDemandButton.isEnabled = true
                            onDemandButton.setOnClickListener {
                                onDetailsClicked.accept(
                                    jalbeNixModel
                                )
                            }
                        }
                    }
                }

                // No booking options: the row describes the trip's route, and any click action
                // left from a booking row is removed.
                null -> {
                    ViewCompat.replaceAccessibilityAction(root, AccessibilityActionCompat.ACTION_CLICK, null, null)
                    // The mode icon is tinted with the route colour; the full reset clears this
                    // filter again on the next full bind.
                    icon.setColorFilter(markerColor)
                    val nextResources = root.resources

                    // A leg without trip or route gives null, which hides the info text just like
                    // a route without names.
                    val stopLabel = jalbeNixModel.journeyLeg.trip?.route?.buildStopLabel(markerColor)

                    when {
                        stopLabel != null -> {
                            infoText.visibility = View.VISIBLE
                            infoText.text = stopLabel
                        }
                        else -> infoText.visibility = View.GONE
                    }

                    description.isVisible = true

                    // The head sign wins; without it the route's long name is used; with neither,
                    // the description stays visible with the text it already holds, which is empty
                    // after a full reset.
                    jalbeNixModel.journeyLeg.trip?.headSign?.let { headSign ->
                        description.text =
                            nextResources.getString(Strings.journey_item_toward_head_sign, headSign)
                    } ?: jalbeNixModel.journeyLeg.trip?.route?.longName?.let {
                        description.text = it
                    }

                    val occupancy = jalbeNixModel.journeyLeg.trip?.occupancy
                    if (occupancy != null) {
                        occupancyInfoBox.isVisible = true
                        occupancyInfoBox.bind(occupancy)
                    } else {
                        occupancyInfoBox.isVisible = false
                    }

                    // Route alerts, possibly null, are handed to bindDordeNex together with the
                    // click callback.
                    val dordeNex = jalbeNixModel.journeyLeg.trip?.route?.alerts
                    bindDordeNex(serviceAlertInfoBox, dordeNex, onDordeNexClick)
                }
            }
        }

        // The transit mode description is HTML; its links stay clickable.
        jalbeNixModel.journeyLeg.transitMode.description?.let {
            tvExtraDescription.movementMethod = LinkMovementMethod.getInstance()
            tvExtraDescription.text = HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH)
        }

        // Shown only with non-blank text; a null description leaves the previous text in place,
        // which is null after a full reset.
        tvExtraDescription.isVisible = tvExtraDescription.text?.isNotBlank() ?: false

        // Build description of the leg for accessibility purposes
        val legDescriptor = jalbeNixModel.journeyLeg.describeLeg(context, true, false)
        // Screen readers get one summary on the row root: the time range followed by the leg
        // description.
        val timeRange = jalbeNixModel.journeyLeg.formatTimeRange(context)
        root.contentDescription = "$timeRange $legDescriptor"

        // The payloads are passed on so the stops title is only rebuilt on a full bind.
        bindIntermediateStops(
            include = this, jalbeNixModel = jalbeNixModel, payloads = payloads
        )
    }

    /**
     * Sets up the collapsible list of stops between the leg's ends. The title and expand controls
     * are configured on full binds only, while the stop views are rebuilt on every bind so they
     * follow the current marker position. The expanded state is kept in
     * tvIntermediateStopsTitle.tag as a Boolean.
     */
    private fun bindIntermediateStops(
        include: JourneyBinding,
        jalbeNixModel: JalbeNixModel,
        payloads: List<Any>
    ) {
        val context = include.root.context
        val inFilteredIntermediateStops = jalbeNixModel.journeyLeg.trip?.intermediateStops

        if (payloads.isEmpty()) {
            when {
                // Stops are listed only for legs that are neither individual nor on demand; all
                // other legs get the whole section hidden.
                !jalbeNixModel.journeyLeg.isIndividual && !jalbeNixModel.journeyLeg.isOnDemand -> {
                    // A null or empty list still shows the title, with the no-stops text and no
                    // expand control.
                    if (inFilteredIntermediateStops.isNullOrEmpty()) {
                        include.tvIntermediateStopsTitle.setText(Strings.no_intermediate_stops)
                        include.intermediateStopsContainer.isVisible = false
                        include.ivIntermediateStopsExpandIcon.isVisible = false
                    } else {
                        // The count shown is one more than the listed stops: 3 intermediate stops
                        // give 4.
                        val count = inFilteredIntermediateStops.size + 1
                        include.tvIntermediateStopsTitle.text =
                            include.getFormattedString(
                                Strings.intermediate_stops_count,
                                count.toString()
                            )
                        include.tvIntermediateStopsTitle.setTextColor(
                            context.getAttrColor(StatusColors.colorIntermediateStopsTitle)
                        )
                        // false means collapsed. The tag has to be a Boolean before
                        // toggleIntermediateStops or the marker visibility line below run, because
                        // both cast it with as Boolean.
                        include.tvIntermediateStopsTitle.tag = false
                        include.tvIntermediateStopsTitle.setAccessibilityDescription(Strings.accessibility_state_collapsed)
                        include.tvIntermediateStopsTitle.setOnClickListener {
                            toggleIntermediateStops(include)
                        }
                        include.tvIntermediateStopsTitle.setAccessibilityActionLabel(Strings.accessibility_action_expand)

                        // A negative attribute in a state set means the state is absent, so this
                        // shows the icon's unchecked (collapsed) image; toggleIntermediateStops
                        // uses the same sign rule.
                        include.ivIntermediateStopsExpandIcon.setImageState(
                            intArrayOf(
                                -android.R.attr.state_checked
                            ), true
                        )
                        include.ivIntermediateStopsExpandIcon.setOnClickListener {
                            toggleIntermediateStops(include)
                        }
                        include.intermediateStopsContainer.isVisible = false
                        include.ivIntermediateStopsExpandIcon.isVisible = true
                    }

                    include.tvIntermediateStopsTitle.isVisible = true
                }

                else -> {
                    // The tag is reset to false here too, so it stays a Boolean for the casts
                    // below.
                    include.tvIntermediateStopsTitle.text = null
                    include.tvIntermediateStopsTitle.tag = false
                    include.tvIntermediateStopsTitle.isVisible = false
                    include.ivIntermediateStopsExpandIcon.isVisible = false
                    include.intermediateStopsContainer.isVisible = false
                }
            }
        }

        // Stop views are rebuilt on every bind, partial ones included, so they reflect the current
        // marker.
        if (!inFilteredIntermediateStops.isNullOrEmpty()) {
            // Each stop dot is a square bitmap as wide as the leg line: 4dp for most styles, 10dp
            // for SOLID_THICK. The !! below throws if the drawable resource can't be loaded.
            val lineThicknessPx = jalbeNixModel.getMarkerStrokeWidth(context)
            val icon = AppCompatResources.getDrawable(
                context,
                Drawables.ic_intermediate_stop,
            )!!
            val stopIconBitmap = icon.toBitmap(lineThicknessPx.toInt(), lineThicknessPx.toInt())
            val stopIconDrawable = BitmapDrawable(
                include.root.resources,
                stopIconBitmap
            )
            // Clearing first keeps stop views from piling up across rebinds.
            include.intermediateStopsContainer.removeAllViews()

            val obviVioMarkerPresence = jalbeNixModel.legState?.obviVioMarkerPresence
            // Built only when the marker presence is IntermediateStop; otherwise null, and no stop
            // gets the marker.
            val intermediateStopsMarkerDrawable =
                (obviVioMarkerPresence as? ObviVioMarkerPresence.IntermediateStop)?.let {
                    // requireNotNull throws IllegalArgumentException if findActivity returns null.
                    BitmapDrawable(
                        include.root.resources,
                        MarkerIcons.createDirectionBitmap(
                            requireNotNull(context.findActivity()),
                            18f,
                            true,
                            it.enabled
                        )
                    )
                }

            // The row-level marker view is shown while the list is collapsed; once expanded it is
            // hidden and the marker appears beside the matching stop instead.
            include.icObviVioMarkerIntermediateStop.setImageDrawable(intermediateStopsMarkerDrawable)
            include.icObviVioMarkerIntermediateStop.isVisible =
                !(include.tvIntermediateStopsTitle.tag as Boolean)

            for (stop in inFilteredIntermediateStops) {
                // A stop matches when its id equals the marker's stopId; without an
                // IntermediateStop marker the comparison is against null.
                val isNextStop = stop.id == (obviVioMarkerPresence as? ObviVioMarkerPresence.IntermediateStop)?.stopId
                val preparedText = TextView(context).apply {
                    text = stop.name
                    maxLines = 2
                    ellipsize = TextUtils.TruncateAt.END
                    gravity = Gravity.CENTER_VERTICAL

                    setTextAppearance(Styles.journeyIntermediateStop)

                    setCompoundDrawablesRelativeWithIntrinsicBounds(
                        if (isNextStop) intermediateStopsMarkerDrawable else stopIconDrawable, null, null, null
                    )

                    // Stops without the marker get 3dp extra start padding, an 18dp gap between
                    // dot and name and a 6dp left margin; the marker stop gets no padding change,
                    // an 8dp gap and no margin.
                    if (!isNextStop) {
                        val paddingStartDp = 3f
                        setPaddingRelative(
                            resources.dpToPx(paddingStartDp).toInt(), paddingTop, paddingEnd, paddingBottom
                        )
                    }

                    val sizeToUse = when {
                        isNextStop -> resources.dpToPx(8f)
                        else -> resources.dpToPx(18f)
                    }
                    compoundDrawablePadding = sizeToUse.toInt()
                    val leftMargin = when {
                        isNextStop -> 0
                        else -> resources.dpToPx(6f).toInt()
                    }
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        // The top margin comes from a dimension resource; setMargins takes left,
                        // top, right and bottom, so the 6dp stays on the left in right-to-left
                        // layouts too.
                        setMargins(leftMargin, resources.getDimensionPixelSize(Dimens.journey_icon_size_eighth), 0, 0)
                    }
                }

                include.intermediateStopsContainer.addView(preparedText)
            }
        }

        // Expands once: the click runs toggleIntermediateStops, which sets the tag to true, so
        // later binds skip this until a full bind resets the tag to false.
        jalbeNixModel.legState?.let {
            if (it.shouldOpenAutomaticallyIntermediateStopsSection == true &&
                include.tvIntermediateStopsTitle.tag != true
            ) {
                include.ivIntermediateStopsExpandIcon.performClick()
            }
        }
    }

    /**
     * Flips the expanded state held in the title's tag and updates container visibility,
     * accessibility labels, the icon state and the row-level marker to match. Requires the tag to
     * be a Boolean; bindIntermediateStops sets it to false on every full bind.
     */
    fun toggleIntermediateStops(include: JourneyBinding) {
        // checked is the state before the toggle: true means the list was expanded and is now
        // collapsing.
        val checked = include.tvIntermediateStopsTitle.tag as Boolean
        include.tvIntermediateStopsTitle.tag = !checked
        include.intermediateStopsContainer.isVisible = !checked
        if (!checked) {
            include.tvIntermediateStopsTitle.setAccessibilityActionLabel(Strings.accessibility_action_collapse)
            include.tvIntermediateStopsTitle.setAccessibilityDescription(Strings.accessibility_state_expanded)

            // Only when expanding are the stop views marked important for accessibility;
            // collapsing hides the container and leaves their flag as it is.
            include.intermediateStopsContainer.forEach {
                it.setImportance(View.IMPORTANT_FOR_ACCESSIBILITY_YES)
            }
        } else {
            include.tvIntermediateStopsTitle.setAccessibilityActionLabel(Strings.accessibility_action_expand)
            include.tvIntermediateStopsTitle.setAccessibilityDescription(Strings.accessibility_state_collapsed)
        }
        // state_checked times +1 or -1 gives the checked or the unchecked state: expanding shows
        // the checked image, collapsing the unchecked one.
        include.ivIntermediateStopsExpandIcon.setImageState(
            intArrayOf(
                android.R.attr.state_checked * if (!checked) +1 else -1
            ), true
        )
        // Uses the old value: after expanding (checked false) the row-level marker hides and the
        // marker in the list takes over; after collapsing it shows again.
        include.icObviVioMarkerIntermediateStop.isVisible = checked
    }

    /**
     * Falls back to the theme's default route colour for a null model or a leg without a display
     * colour.
     */
    fun JalbeNixModel?.getMarkerColor(context: ContextThemeWrapper): Int {
        val colorFallback = context.resolveColor(StatusColors.colorRouteDefault)
        return getRouteColor(colorFallback)
    }

    /**
     * Line width in pixels for the steppers and stop dots; 4dp is used when the model or its line
     * style is missing.
     */
    private fun JalbeNixModel?.getMarkerStrokeWidth(context: Context): Float =
        this.resolveLineThickness(context, defaultThicknessInDp = 4f)

    private fun JalbeNixModel?.getRouteColor(colorFallback: Int): Int =
        this?.journeyLeg?.displayColor ?: colorFallback

    /**
     * SOLID and DOTTED give 4dp, SOLID_THICK 10dp, and any other style, null included, the given
     * default.
     */
    private fun JalbeNixModel?.resolveLineThickness(context: Context, defaultThicknessInDp: Float): Float =
        when (this?.journeyLeg?.transitMode?.lineStyle) {
            EnrichedTransitMode.LineStyle.SOLID -> context.resources.dpToPx(4f)
            EnrichedTransitMode.LineStyle.SOLID_THICK -> context.resources.dpToPx(10f)
            EnrichedTransitMode.LineStyle.DOTTED -> context.resources.dpToPx(4f)
            else -> context.resources.dpToPx(defaultThicknessInDp)
        }

    /**
     * The view's width becomes the line thickness truncated to whole pixels, so 10.5 px gives 10;
     * mutate gives the view a drawable whose state is not shared with others.
     */
    private fun setStepperWidth(view: ImageView, drawable: Drawable, lineThicknessPx: Float) {
        view.layoutParams.width = lineThicknessPx.toInt()
        view.setImageDrawable(
            drawable.mutate()
        )
    }

    /**
     * Line below the icon, in the colour and width of the given leg.
     */
    private fun JourneyBinding.bindStepperDown(jalbeNixModel: JalbeNixModel?) {
        val context = root.context
        val lineThicknessPx = jalbeNixModel.getMarkerStrokeWidth(context)

        stepperDown.run {
            setStepperWidth(
                this,
                drawable = ColorDrawable(
                    jalbeNixModel.getMarkerColor(context as ContextThemeWrapper)
                ),
                lineThicknessPx
            )
        }
    }

    /**
     * Line above the icon; callers pass the previous leg, so it takes that leg's colour and width.
     */
    private fun JourneyBinding.bindStepperUp(jalbeNixModel: JalbeNixModel?) {
        val context = root.context
        val lineThicknessPx = jalbeNixModel.getMarkerStrokeWidth(context)

        stepperUp.run {
            setStepperWidth(
                this,
                drawable = ColorDrawable(
                    jalbeNixModel.getMarkerColor(context as ContextThemeWrapper)
                ),
                lineThicknessPx
            )
        }
    }

    /**
     * Status text for the on-demand button, also used for accessibility. Boarding and Approaching
     * share the on-the-way text, Failed and Missing share the failed text, and Cancelled uses the
     * no-show text only when the booking's cancellation cause is NO_SHOW.
     */
    private fun LegStatus?.getButtonText(
        resources: Resources,
        formatTime: (Date) -> String,
    ): String {
        return when (this) {
            null -> resources.getString(Strings.on_demand_status_none)
            is LegStatus.Unavailable -> resources.getString(Strings.on_demand_status_unavailable)

            is LegStatus.Live.NotRunning -> resources.getString(Strings.on_demand_status_not_running)

            is LegStatus.Live.Boarding -> resources.getString(Strings.on_demand_status_on_the_way)
            is LegStatus.Live.Upcoming -> resources.getString(Strings.on_demand_status_upcoming)
            is LegStatus.Live.Approaching -> resources.getString(Strings.on_demand_status_on_the_way)
            is LegStatus.Live.OnBoard -> resources.getString(Strings.on_demand_status_on_board)

            is LegStatus.Live.Completed -> resources.getString(Strings.on_demand_status_completed)
            is LegStatus.Live.Cancelled -> {
                when (booking.cancellationCause) {
                    Booking.CancellationCause.NO_SHOW -> resources.getString(Strings.on_demand_status_no_show)
                    else -> resources.getString(Strings.on_demand_status_cancelled)
                }
            }

            is LegStatus.Inactive.Failed -> resources.getString(Strings.on_demand_status_failed)
            is LegStatus.Inactive.Missing -> resources.getString(Strings.on_demand_status_failed)
            is LegStatus.Inactive.Disabled -> {
                // Disabled shows the status's date through the caller's formatTime, with a
                // separate string when isToday holds.
                val timeString = formatTime(date)
                if (isToday) resources.getString(Strings.on_demand_status_disabled_today, timeString) else resources.getString(
                    Strings.on_demand_status_disabled,
                    timeString
                )
            }
        }
    }

    /**
     * Maps a status to the button's visual state; NotRunning and Unavailable return null, which
     * makes the caller clear the state. The when has no else branch, so every LegStatus subtype
     * must be listed here.
     */
    private fun LegStatus.toButtonState(): OnDemandButton.ButtonState? =
        when (this) {
            is LegStatus.Live.Cancelled -> OnDemandButton.ButtonState.CANCELLED
            is LegStatus.Inactive.Disabled -> OnDemandButton.ButtonState.DISABLED
            is LegStatus.Inactive.Missing -> OnDemandButton.ButtonState.ERROR
            is LegStatus.Inactive.Failed -> OnDemandButton.ButtonState.ERROR
            is LegStatus.Live.Approaching -> OnDemandButton.ButtonState.ON_WAY
            is LegStatus.Live.Completed -> OnDemandButton.ButtonState.COMPLETED
            is LegStatus.Live.Upcoming -> OnDemandButton.ButtonState.ON_WAY
            is LegStatus.Live.Boarding -> OnDemandButton.ButtonState.ON_WAY
            is LegStatus.Live.OnBoard -> OnDemandButton.ButtonState.ON_BOARD
            is LegStatus.Live.NotRunning -> null
            is LegStatus.Unavailable -> null
        }

    /**
     * The row kind decides which stepper lines are drawn and which model feeds the details. Ids
     * come from hash codes of leg ids, widened to Long before adding, so a Middle row of legs with
     * hash codes 5 and 7 gets id 12 without any Int overflow.
     */
    sealed class Row {
        abstract val id: Long

        /**
         * The first leg of the journey.
         */
        data class First(
            val detailModel: JalbeNixModel,
            override val id: Long = detailModel.journeyLeg.id.hashCode().toLong()
        ) : Row()

        /**
         * Any leg of the journey after the first leg.
         */
        data class Middle(
            val detailModel: JalbeNixModel,
            val previousDetailModel: JalbeNixModel,
            override val id: Long = (detailModel.journeyLeg.id.hashCode()
                .toLong() + previousDetailModel.journeyLeg.id.hashCode().toLong())
        ) : Row()

        /**
         * The last leg of the journey.
         */
        data class Last(
            val previousDetailModel: JalbeNixModel,
            override val id: Long = previousDetailModel.journeyLeg.id.hashCode().toLong()
        ) : Row()
    }

    /**
     * The row id is the adapter's stable id; all three row kinds share the same layout view type.
     */
    override val itemId: Long
        get() = rowModel.id
    override val itemViewType: Int
        get() = Layouts.item_journey_detail

    companion object {

        /**
         * Turns N leg models into N+1 items: First for index 0, Middle for each later leg paired
         * with its predecessor, then a Last row that repeats the final leg. For legs a, b, c this
         * gives First(a), Middle(b,a), Middle(c,b), Last(c). The list must not be empty, because
         * jalbeNixModels[size - 1] then throws IndexOutOfBoundsException.
         */
        fun createItems(
            jalbeNixModels: List<JalbeNixModel>,
            onDetailsClicked: Relay<JalbeNixModel>,
            onDordeNexClick: (List<Alert>) -> Unit
        ): List<JalbeNixItem> {

            val first = jalbeNixModels.mapIndexed { index, jalbeNixModel ->
                val isLastItem = index == jalbeNixModels.size - 1
                // isLastItem becomes the marker flag, so only the item for the final leg skips its
                // destination marker.
                when {
                    index > 0 -> JalbeNixItem(
                        Row.Middle(
                            jalbeNixModel,
                            jalbeNixModels[index - 1]
                        ),
                        isLastItem,
                        onDetailsClicked,
                        onDordeNexClick
                    )

                    else -> JalbeNixItem(Row.First(jalbeNixModel), isLastItem, onDetailsClicked, onDordeNexClick)
                }
            }
            // The appended Last row draws markers normally (flag false) and takes over the final
            // leg's destination marker; with a single leg, First and Last are built from the same
            // model.
            val jalbeNixItemModels =
                first +
                    JalbeNixItem(
                        Row.Last(jalbeNixModels[jalbeNixModels.size - 1]),
                        doNotDrawObviVioDestinationMarkerIfPresent = false,
                        onDetailsClicked,
                        onDordeNexClick
                    )

            return jalbeNixItemModels
        }
    }

}
