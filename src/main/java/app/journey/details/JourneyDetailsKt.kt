/*
 * Builds journey and leg text for display and accessibility, and fills a journey row's views from
 * a Journey. describeJourney stacks a time header, one describeLeg sentence per leg, the fare, the
 * first-stop departure line and a disruption label into newline-separated text. bindJourneyRow
 * fills a recycled RowJourneyBinding. It clears the details strip and adds, for each leg, an icon,
 * then a duration or route label, then a separator between legs. It then links the children into a
 * packed horizontal chain and checks the width once after layout to toggle the overflow indicator.
 * Both paths share buildDepartureSpan, formatDuration, formatTime and minute rounding, so spoken
 * and shown text agree.
 */
package app.journey.details

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.format.DateFormat
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.CHAIN_PACKED
import androidx.constraintlayout.widget.ConstraintSet.LEFT
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.RIGHT
import androidx.core.view.children
import app.carousel.disruptionSeverityIcon
import app.carousel.disruptionSeverityLabel
import app.databinding.RowJourneyBinding
import app.datetime.createDateFormatter
import app.datetime.formatTimeOnly
import app.datetime.formatTimeWithLocale
import app.datetime.isInstantToday
import app.datetime.isSameDay
import app.design.R as DesignR
import app.image.ImageLoadListener
import app.image.loadAligned
import app.journey.JourneyLeg
import app.journey.ui.R as JourneyR
import app.journey.display.formatTimeRange
import app.journey.display.toTimeRange
import app.journey.model.Journey
import app.journey2.formatPrice
import app.resources.R
import app.theme.R as ThemeR
import app.ui.R as UiR
import app.ui.color.firstNonDefault
import app.ext.currentLocale
import app.ext.dpToPx
import app.ext.resolveColor
import app.ext.getColorStateList2
import app.ui.util.formatDistance
import app.ui.widget.LabelTextView
import java.text.SimpleDateFormat
import java.time.ZoneId
import java.util.Date
import kotlin.math.ceil
import mu.KotlinLogging
import org.joda.time.Duration
import org.joda.time.format.PeriodFormatterBuilder

private val logger = KotlinLogging.logger {}

/**
 * Uses effective departure and arrival instants, converted to Date, so each time is formatted in
 * the device's current locale.
 */
fun JourneyLeg.formatStopsAndTimes(context: Context): String = context.resources
  .getString(
    R.string.leg_from_to_times,
    from.name,
    Date(from.departure.effectiveTime.toEpochMilli()).formatTimeWithLocale(
      context,
      context.currentLocale(),
    ),
    to.name,
    Date(to.arrival.effectiveTime.toEpochMilli()).formatTimeWithLocale(
      context,
      context.currentLocale(),
    ),
  )

/**
 * Collects word fragments and joins them with single spaces. Legs with a transitMode action give
 * the action, an optional distance and rounded-up minutes. Other legs give the mode name and, when
 * extended, the on-demand time window.
 */
fun JourneyLeg.describeLeg(
  context: Context,
  extended: Boolean,
  addAdverb: Boolean,
): String {
  val seenLabels = mutableListOf<String>()
  val resources = context.resources

  if (transitMode.action != null) {
    transitMode.action?.let { seenLabels += it }
    if (extended) seenLabels += context.formatDistance(distanceInMeters.toFloat())
    seenLabels += resources.getString(R.string.leg_duration_minutes, duration.toWholeMinutesRoundedUp().toString())
  } else {
    seenLabels += transitMode.name
    // buildTimesText is empty for legs that are not on demand, so this can add an empty fragment
    // and a double space.
    if (extended) seenLabels += buildTimesText(context).toString()
  }

  // The route short name is preferred and the long name is the fallback; a leg with no trip or
  // route adds no route fragment.
  trip?.route?.let { it.shortName ?: it.longName }?.let { route ->
    seenLabels += resources.getString(R.string.leg_route_name, route)
  }
  if (extended) {
    (trip?.headSign ?: trip?.route?.longName)?.let { name ->
      seenLabels += resources.getString(R.string.leg_headsign, name)
    }
  }

  // describeJourney passes true for every leg except the last, so the connecting word separates
  // consecutive legs.
  if (addAdverb) {
    seenLabels += resources.getString(R.string.leg_adverb)
  }

  return seenLabels.joinToString(" ")
}

/**
 * Lines are joined with newlines in a fixed order: time range with duration, each leg, fare,
 * first-stop departure, then disruption label. Absent parts are skipped rather than left blank.
 */
fun Journey.describeJourney(
  context: Context,
  extended: Boolean,
): String {
  val resources = context.resources
  val seenLabels = mutableListOf<String>()
  val durationInMinutes = formatDuration(resources, duration)
  val sameDay = startTime.isSameDay(endTime)
  // The start shows only the time when it is today, otherwise weekday and time. The end shows only
  // the time when it falls on the same day as the start.
  seenLabels += "${if (startTime.isInstantToday()) startTime.formatTimeOnly(context, context.currentLocale()) else formatTime(context, Date(startTime.toEpochMilli()))} - ${
    if (sameDay) endTime.formatTimeOnly(context, context.currentLocale()) else formatTime(context, Date(endTime.toEpochMilli()))
  } $durationInMinutes"

  legs.forEachIndexed { index: Int, leg: JourneyLeg ->
    seenLabels += leg.describeLeg(context, extended, addAdverb = index != this.legs.lastIndex)
  }

  val fare = this.fare
  if (fare != null) {
    fare.formatPrice()?.let { formatted ->
      seenLabels += formatted
    }
  }

  val departureLine = buildDepartureSpan(context)?.toString()
  if (departureLine != null) {
    seenLabels += departureLine
  }

  // Alerts from every leg's route are pooled, so the label reflects all legs together.
  val alerts = legs.flatMap { it.trip?.route?.alerts.orEmpty() }
  alerts.disruptionSeverityLabel()?.let { label -> seenLabels += context.getString(label) }

  return seenLabels.joinToString("\n")
}

/**
 * Rebuilds the constraints from the current children in their child order, so it must run again
 * after any insert or removal.
 */
private fun updateChainConstraints(details: ConstraintLayout) {
  val layout = ConstraintSet().apply { clone(details) }
  val viewIds =
    details.children.map { it.id }.toList().toIntArray()
  // A chain needs at least two views, so with one child no chain is made and its own layout params
  // place it; applyTo still runs.
  if (viewIds.size > 1) {
    layout.createHorizontalChain(PARENT_ID, LEFT, PARENT_ID, RIGHT, viewIds, null, CHAIN_PACKED)
  }

  layout.applyTo(details)
}

/**
 * Returns null when no leg lacks a transitMode action, and both callers then omit the departure
 * line.
 */
private fun Journey.buildDepartureSpan(
  context: Context,
): SpannableStringBuilder? {
  val departureLeg = legs
    .firstOrNull { it.transitMode.action == null } ?: return null
  val range = departureLeg.from.departure.toTimeRange()
  val stopName = departureLeg.from.stop?.name ?: departureLeg.from.name
  // The on-demand wording is used only when the departure range has an end; otherwise the plain
  // departure wording is used.
  val fullText = if (departureLeg.onDemand && range.end != null) {
    context.getString(
      R.string.first_stop_departure_on_demand,
      context.getString(R.string.leg_start_time, range.formatTimeRange(context)),
      stopName
    )
  } else {
    context.getString(R.string.first_stop_departure, range.formatTimeRange(context), stopName)
  }
  return SpannableStringBuilder(fullText).apply {
    // Only the first occurrence of the stop name is bolded. If the formatted string does not
    // contain the name, the text stays unstyled.
    findSubstringRange(fullText, stopName)?.let { (start, end) ->
      setSpan(StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
    }
  }
}

/**
 * The end is exclusive, matching setSpan. For example, "Board at Main" with "Main" gives (9, 13).
 */
private fun findSubstringRange(
  text: String,
  substring: String,
): Pair<Int, Int>? {
  val start = text.indexOf(substring)
  return if (start == -1) null else start to (start + substring.length)
}

fun JourneyLeg.formatDurationText(
  context: Context,
): String {
  // Uses the same rounding as the row label, so 61 seconds reads as 2 minutes.
  val durationInMinutes = duration.toWholeMinutesRoundedUp()
  return "$durationInMinutes ${context.resources.getString(R.string.unit_minutes)}"
}

/**
 * Rounds up to whole minutes and normalizes into hours and minutes before printing, so 125 minutes
 * prints as 2 hours and 5 minutes with the localized units and ", " between them.
 */
private fun formatDuration(
  resources: Resources,
  duration: kotlin.time.Duration,
): String = PeriodFormatterBuilder()
  .appendHours()
  .appendSuffix(" ")
  .appendSuffix(resources.getString(R.string.unit_hours))
  .appendSeparator(", ")
  .appendMinutes()
  .appendSuffix(" ")
  .appendSuffix(resources.getString(R.string.unit_minutes))
  .toFormatter()
  .print(
    Duration
      .standardMinutes(duration.toWholeMinutesRoundedUp())
      .toPeriod()
      .normalizedStandard(),
  )

@Suppress("MagicNumber")
private fun formatTime(context: Context, date: Date): String = SimpleDateFormat(
  if (DateFormat.is24HourFormat(context)) "EE HH:mm" else "EE h:mm a",
  context.currentLocale(),
)
  .format(date)

/**
 * Sub-second parts are dropped first, then any leftover seconds round up: 60s gives 1, 61s gives 2
 * and 0s gives 0.
 */
private fun kotlin.time.Duration.toWholeMinutesRoundedUp(): Long = ceil(inWholeSeconds / 60.0).toLong()

/**
 * The tint comes from the same theme attribute as the leg text, so separators match the labels.
 */
private fun createSeparatorIcon(context: Context): ImageView = ImageView(context).apply {
  id = View.generateViewId()
  setImageResource(DesignR.drawable.ic_leg_separator)
  imageTintList = context.getColorStateList2(
    ThemeR.attr.colorLegContent,
  )
}

/**
 * The text appearance is resolved from the theme at creation. The explicit text color is set
 * afterward, so it wins over any color in that appearance.
 */
private fun createLabelView(context: ContextThemeWrapper, sidePadding: Int): TextView = LabelTextView(context).apply {
  id = View.generateViewId()
  setPadding(sidePadding, 0, sidePadding, 0)
  val value = TypedValue()
  context.theme.resolveAttribute(ThemeR.attr.textAppearanceLegLabel, value, true)
  setTextAppearance(value.data)
  setTextColor(context.resolveColor(UiR.attr.colorLabelText))
  maxLines = 1
  gravity = Gravity.CENTER
}

private fun createTextView(
  context: ContextThemeWrapper,
  label: String,
  sidePadding: Int,
): TextView = createLabelView(context, sidePadding).apply {
  text = label
  // Replaces the label color from createLabelView with the leg content color.
  setTextColor(context.resolveColor(ThemeR.attr.colorLegContent))
}

/**
 * Gives two lines, start then end, each with the date and the time range. Legs that are not on
 * demand get an empty builder.
 */
fun JourneyLeg.buildTimesText(
  context: Context,
): SpannableStringBuilder {
  if (!onDemand) return SpannableStringBuilder()
  val locale = context.currentLocale()
  val formatter = createDateFormatter(
    locale,
    ZoneId.systemDefault(),
  )
  val startRange = from.departure.toTimeRange()
  val endRange = to.arrival.toTimeRange()
  return SpannableStringBuilder().apply {
    append(context.getString(R.string.leg_start_time, SpannableStringBuilder().apply {
      append(formatter.format(startRange.start))
      append(", ")
      append(startRange.formatTimeRange(context))
    }.toString()))
    append("\n")
    append(context.getString(R.string.leg_end_time, SpannableStringBuilder().apply {
      append(formatter.format(endRange.start))
      append(", ")
      append(endRange.formatTimeRange(context))
    }.toString()))
  }
}

@Suppress(
  "LongMethod",
  "NestedBlockDepth",
)
/**
 * Assumes the binding root's context is a ContextThemeWrapper: the casts below throw otherwise.
 */
fun Journey.bindJourneyRow(
  rowJourneyBinding: RowJourneyBinding,
) {
  val resources = rowJourneyBinding.root.resources
  val context = rowJourneyBinding.root.context

  val startTime = this.startTime
  val endTime = this.endTime
  val sameDay = startTime.isSameDay(endTime)

  val fromTime =
    if (startTime.isInstantToday()) startTime.formatTimeOnly(context, context.currentLocale()) else formatTime(
      context,
      Date(startTime.toEpochMilli()),
    )
  // The end time drops its weekday only when it is on the same day as the start.
  val toTime =
    if (sameDay) endTime.formatTimeOnly(context, context.currentLocale()) else formatTime(
      context,
      Date(endTime.toEpochMilli()),
    )

  rowJourneyBinding.lblTimeRange.text = "$fromTime - $toTime"

  rowJourneyBinding.lblDuration.text = formatDuration(resources, duration)

  val alerts = legs.flatMap { it.trip?.route?.alerts.orEmpty() }
  alerts.disruptionSeverityIcon()?.let {
    rowJourneyBinding.alertIcon.setImageResource(it)
    rowJourneyBinding.alertIcon.visibility = VISIBLE
  } ?: run {
    rowJourneyBinding.alertIcon.visibility = GONE
  }

  // The row may be rebound, so earlier leg views are cleared before new ones are added in leg
  // order.
  rowJourneyBinding.details.removeAllViews()

  val legCount = legs.size
  val textSpacing = resources.dpToPx(2f).toInt()
  val iconSize = resources.dpToPx(18f).toInt()

  legs.forEachIndexed { index, leg ->
    val route = leg.trip?.route
    // Zero biases and top/bottom anchoring keep each child vertically centred; the chain sets its
    // horizontal position.
    val icon = ImageView(context).apply {
      id = View.generateViewId()
      layoutParams = ConstraintLayout.LayoutParams(WRAP_CONTENT, iconSize).apply {
        horizontalBias = 0F
        verticalBias = .5F
        topToTop = PARENT_ID
        bottomToBottom = PARENT_ID
      }
    }
    icon.loadAligned(
      leg.transitMode.iconUrl,
      iconSize,
      listener = object : ImageLoadListener {
        // Replaces the icon with the transit mode name when the icon can't be loaded.
        override fun onError(exception: Exception) {
          // Posting defers the swap to the view's message queue, so it runs on the UI thread
          // outside the current image callback.
          rowJourneyBinding.details.post {
            val fallbackTextView = createLabelView(context as ContextThemeWrapper, textSpacing).apply {
              layoutParams = ConstraintLayout.LayoutParams(WRAP_CONTENT, MATCH_PARENT).apply {
                marginStart = textSpacing
                horizontalBias = 0F
                verticalBias = .5F
                topToTop = PARENT_ID
                bottomToBottom = PARENT_ID
              }
              setTextAppearance(JourneyR.style.TextAppearance_LegModeFallback)
              setText(leg.transitMode.name)
              setTextColor(context.getColorStateList2(ThemeR.attr.colorLegContent))
            }

            rowJourneyBinding.details.apply {
              // The fallback takes the icon's slot so the leg order is kept. If the icon is no
              // longer a child, the row has been rebound and nothing is swapped.
              val idx = indexOfChild(icon)
              if (idx == -1) return@apply
              removeView(icon)
              addView(fallbackTextView, idx)
              updateChainConstraints(this)
            }
          }
        }

        override fun onSuccess() {}
      },
    )
    // Legs without a route keep the icon's own colors; route legs are tinted in the route color.
    if (route != null) icon.setColorFilter(
      route.color,
      PorterDuff.Mode.SRC_IN,
    )
    rowJourneyBinding.details.addView(icon)
    // For legs with an action only the rounded-up minute count is shown, without a unit.
    if (leg.transitMode.action != null) {
      rowJourneyBinding.details.addView(
        createTextView(
          context as ContextThemeWrapper,
          leg.duration.toWholeMinutesRoundedUp().toString(),
          textSpacing,
        ).apply {
          layoutParams =
            ConstraintLayout.LayoutParams(WRAP_CONTENT, MATCH_PARENT).apply {
              marginStart = textSpacing
              horizontalBias = 0F
              verticalBias = .5F
              topToTop = PARENT_ID
              bottomToBottom = PARENT_ID
            }
        },
      )
    } else {
      leg.trip?.route?.let { it.shortName ?: it.longName }?.let { routeName ->
        rowJourneyBinding.details.addView(
          createLabelView(context as ContextThemeWrapper, textSpacing).apply {
            layoutParams = ConstraintLayout.LayoutParams(WRAP_CONTENT, MATCH_PARENT).apply {
              marginStart = textSpacing
              horizontalBias = 0F
              verticalBias = .5F
              topToTop = PARENT_ID
              bottomToBottom = PARENT_ID
            }
            // Names over six characters are cut to six, trimmed, then given an ellipsis, e.g.
            // "Metro North" becomes "Metro…".
            text = if (routeName.length > 6) "${routeName.take(6).trim()}…" else routeName
            setBackgroundResource(DesignR.drawable.bg_route_label)
            if (route != null) {
              // firstNonDefault falls back to the theme's default route label color when the route
              // color is a default value.
              backgroundTintList = ColorStateList.valueOf(
                route.color.firstNonDefault(
                  context.getColorStateList2(
                    DesignR.attr.colorRouteLabelDefault,
                  ).defaultColor,
                ),
              )
              setTextColor(route.textColor)
            }
          },
        )
      }
    }
    // Separators go only between legs, so n legs produce n-1 separators.
    if (index != legCount - 1) {
      rowJourneyBinding.details.addView(
        createSeparatorIcon(context).apply {
          layoutParams =
            ConstraintLayout.LayoutParams(
              resources.dpToPx(12f).toInt(),
              MATCH_PARENT,
            ).apply {
              horizontalBias = 0F
              verticalBias = .5F
              topToTop = PARENT_ID
              bottomToBottom = PARENT_ID
            }
          scaleType = ImageView.ScaleType.CENTER_CROP
        },
      )
    }
  }
  // Runs after all children are added, so the chain includes every leg view in order.
  updateChainConstraints(rowJourneyBinding.details)
  // Shows the overflow indicator once the laid-out children are wider than the row.
  rowJourneyBinding.details.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
    override fun onLayoutChange(
      _view: View,
      _l: Int,
      _t: Int,
      _r: Int,
      _b: Int,
      _oldL: Int,
      _oldT: Int,
      _oldR: Int,
      _oldB: Int,
    ) {
      // The listener removes itself first, so each bind measures only once even though a new
      // listener is added per bind.
      _view.removeOnLayoutChangeListener(this)
      val layout = _view as ConstraintLayout
      // Measured widths plus start and end margins give the width the chain needs, which is
      // compared with the row's actual width.
      val totalWidth = (0 until (layout as ViewGroup).childCount)
        .map(layout::getChildAt)
        .sumOf {
          (fun(child: View): Int {
            val layoutParams =
              child.layoutParams as ConstraintLayout.LayoutParams
            return child.measuredWidth + layoutParams.marginStart + layoutParams.marginEnd
          })(it)
        }
      if (totalWidth > layout.width) {
        rowJourneyBinding.moreIndicator.visibility = VISIBLE
      } else {
        rowJourneyBinding.moreIndicator.visibility = GONE
      }
    }
  })

  // The same span built for describeJourney is shown here with the stop name in bold; the label
  // hides when there is no such leg.
  val departureSpan = buildDepartureSpan(context)
  rowJourneyBinding.lblFirstStopDeparture.visibility = if (departureSpan != null) {
    VISIBLE
  } else {
    GONE
  }
  rowJourneyBinding.lblFirstStopDeparture.text = departureSpan
}
