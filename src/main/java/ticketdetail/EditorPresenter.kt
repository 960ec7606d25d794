/*
 * Turns one ticket, the server clock and provider contact info into the ticket detail view model
 * and keeps it updated over time. validateTicket combines the ticket, server time and contact
 * streams into a TicketTime snapshot. ticketTimeStream re-emits that snapshot at each pending
 * countdown moment so state changes show without new input. toTicketViewModel then calls the
 * build* methods, each of which resolves the activation sub-state for the same server time and
 * builds one section from it. Colors are read from the activity once at construction, and the
 * countdown text streams come from CountdownFormatter.
 */
package ticketdetail

import app.ticket.accessibility.TicketA11yInfoLongForm
import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.format.DateFormat
import android.text.style.StyleSpan
import colors.getColorOrDefault
import countdown.CountdownFormatter
import app.order.TicketDetailsModel
import app.order.TicketDetailsModel.DateSection
import app.order.TicketDetailsModel.ImageUrlAndDimens
import app.order.TicketDetailsModel.InfoSection
import app.order.TicketDetailsModel.InteractionColors
import app.order.TicketDetailsModel.OfflineSection
import app.order.TicketDetailsModel.QrDetailsState
import app.order.TicketDetailsModel.StatusOrientationSection
import app.order.TicketDetailsModel.StatusSection
import app.order.TicketDetailsModel.TextAndColor
import app.order.TicketDetailsModel.VideoDetails
import app.order.TicketDetailsModel.Watermark
import app.datetime.formatDateOrPlaceholder
import app.ext.currentLocale
import app.ext.formatCurrency
import app.ext.getIntResource
import app.ext.resolveColor
import app.ui2.Intents
import images.FallbackImage
import images.ImageSize
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import logging.Logger2
import palette.TicketColors
import app.resources.ResourceIds
import app.time.ServerTime
import app.time.ServerTimeProvider
import app.support.ContactInfo
import app.support.ContactInfoResolver
import app.res4.StatusColors
import app.ticket.ActivationStatus
import app.ticket.ActivationStatus.Activated
import app.ticket.ActivationStatus.Cancelled
import app.ticket.ActivationStatus.Expired
import app.ticket.ActivationStatus.Ineligible
import app.ticket.ActivationStatus.NotActivated
import app.ticket.ActivationStatus.RecentlyActivated
import app.ticket.ActivationStatus.Refunded
import app.ticket.ActivationStatus.Suspended
import app.ticket.ActivationStatus.Unknown
import app.ticket.Ticket
import app.ticket.TicketAvailability
import app.ticket.TicketsService
import app.ticket.ticketAvailabilityAt
import app.ticket.countdownTimes
import app.ticket.describeItems
import app.ticket.formatValidityPeriod
import app.ticket.isActivatedAt
import app.ticket.isMultiRideTicket
import app.ticket.isOfflineActivated
import app.ticket.isSuspendable
import app.ticket.resolveSubState
import ui.status.getRouteText
import ui.status.hasAmount
import ui.status.getStatusText
import app.validation.CacheState
import app.validation.ExpiringScan
import app.welriro.service.TicketDateFormatter
import app.welriro.service.TicketValidationService
import app.welriro.service.ZonedContextWrapper
import app.welriro.service.dataLazy
import app.validation.ActivatableScan.ActivatableVideo
import java.time.Instant
import java.util.Date
import java.util.concurrent.TimeUnit
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

/**
 * Builds the ticket detail view models from the ticket, server time and contact info streams.
 */
class EditorPresenter(
    private val ticketsService:TicketsService,
    private val timeService:ServerTimeProvider,
    activity:Activity,
    private val application:Application,
    private val ticketInspectionUtils:TicketDateFormatter,
    private val providerContactInfoResolver:ContactInfoResolver):
    TicketValidationService {
  /**
   * Colors and the zoned context are resolved once at construction from the activity and the date
   * formatter, then reused by every section builder.
   */
  private val resources:ZonedContextWrapper = ticketInspectionUtils.ticketInspectionContext
  private val titleColor:Int = activity.resolveColor(StatusColors.titleColor)
  private val dividerColor:Int = activity.resolveColor(StatusColors.dividerColor)
  private val secondaryColor:Int = activity.resolveColor(StatusColors.secondaryColor)
  private val errorColor:Int = activity.resolveColor(StatusColors.errorColor)
  private val colorResources = ColorResources(activity)

  /**
   * Returns null when the ticket needs no user activation, or when it can neither be activated now
   * nor has an explanation label. For example, a NotActivated ticket in its WRONG_DATE window gets
   * an info label with the date range and canActivate false. An AVAILABLE one gets canActivate
   * true and no label.
   */
  fun buildActivationInfo(ticket:Ticket, serverTimeNow:Long,
      subState:ActivationStatus, activationStatus:TicketAvailability,
      context:Context):TicketDetailsModel.ActivationControlDetails? {
    if (!ticket.userActivationRequired) return null

    var isReactivatable = false
    // Only NotActivated and Suspended tickets can produce a label or be reactivatable; every other
    // sub-state leaves both empty.
    val infoLabel:String? = when (subState) {
      is ActivationStatus.NotActivated,
      is ActivationStatus.Suspended -> {
        when (activationStatus) {
          // Relies on activationPeriod being set whenever availability is WRONG_DATE; the !!
          // throws otherwise.
          TicketAvailability.WRONG_DATE -> String.format(
              "%s\n%s - %s",
              context.getString(ResourceIds.activationDateRangeInfo),
              ticket.activationPeriod!!.from.formatDateOrPlaceholder(application.currentLocale()),
              ticket.activationPeriod!!.to.formatDateOrPlaceholder(application.currentLocale()))
          // The time-of-day window is formatted with a 24-hour or 12-hour pattern, following the
          // device setting and the app locale.
          TicketAvailability.WRONG_TIME_OF_DAY -> String.format("%s\n%s",
              context.getString(ResourceIds.activationTimeOfDayInfo),
              ticket.formatValidityPeriod(DateTime(serverTimeNow), DateTimeFormat.forPattern(
                  if (DateFormat.is24HourFormat(application)) "HH:mm" else "h:mm a").withLocale(
                  application.currentLocale())))
          TicketAvailability.SCHEDULED,
          TicketAvailability.WRONG_SUBSTATE -> null
          TicketAvailability.AVAILABLE -> {
            // Reactivation is flagged only from AVAILABLE, so SCHEDULED and WRONG_SUBSTATE give
            // neither a label nor a control.
            isReactivatable = true
            null
          }
        }
      }
      else -> null
    }

    // Event tickets use their own button and slider wording; every other template uses the generic
    // activation strings.
    return with(ticket) {
      if (template == Ticket.TicketTemplate.EVENT) {
        TicketDetailsModel.ActivationControlDetails(canActivate = isReactivatable,
            noActivationLabel = infoLabel,
            buttonActivationLabel = context.getString(ResourceIds.eventActivationAction),
            sliderActivationLabel = context.getString(
                ResourceIds.eventActivationLabel))
      } else {
        TicketDetailsModel.ActivationControlDetails(canActivate = isReactivatable,
            noActivationLabel = infoLabel,
            buttonActivationLabel = context.getString(ResourceIds.activationAction),
            sliderActivationLabel = context.getString(
                ResourceIds.activationLabel))
      }
    }.takeIf { isReactivatable || infoLabel != null }
  }

  /**
   * Affiliate tickets map their sub-states to one color table and all other templates to another.
   * The shared fallback branches mean an Activated affiliate ticket gets errorColor, while a
   * non-affiliate Expired one gets iconColor.
   */
  fun resolveTicketTypeColor(ticket:Ticket, subState:ActivationStatus):Int {
    val resources = colorResources
    return if (ticket.template == Ticket.TicketTemplate.AFFILIATE) when (subState) {
      is ActivationStatus.NotActivated,
      is ActivationStatus.Suspended -> resources.textColor
      is ActivationStatus.Expired -> resources.iconColor
      is ActivationStatus.Refunded -> resources.backgroundColor
      is ActivationStatus.Cancelled -> resources.accentColor
      else -> resources.errorColor
    } else {
      when (subState) {
        is ActivationStatus.Activated,
        is ActivationStatus.Ineligible -> resources.tintColor
        is ActivationStatus.NotActivated,
        is ActivationStatus.Suspended -> resources.textColor
        is ActivationStatus.RecentlyActivated -> resources.labelColor
        else -> resources.iconColor
      }
    }
  }

  /**
   * Counts down from now to the until instant in milliseconds, passing the optional timeoutTime
   * straight to CountdownFormatter; the ticket argument does not affect the result.
   */
  fun createTimeoutStream(ticket:Ticket, now:Long, until:Date,
      timeoutTime:Long? =
      null):Observable<String> = CountdownFormatter.countdown(resources, now, until.time,
      TimeUnit.MILLISECONDS, timeoutTime)

  /**
   * The from and to texts depend on the sub-state, and states without an activation both format a
   * null date. The validTo text is always paired with iconColor.
   */
  fun buildHeaderState(ticket:Ticket, serverTimeNow:Long):DateSection {
    val subState = ticket.resolveSubState(serverTimeNow)
    val (validFrom, validTo) = when (subState) {
      is ActivationStatus.RecentlyActivated,
      is ActivationStatus.Activated -> {
        with(ticket.trips) {
          // Multi-ride tickets (trips present) end at suspendsAt when it is set, falling back to
          // expiresAt. Tickets without trips always use expiresAt.
          val validTo = when {
            this == null -> ticket.expiresAt
            ticket.suspendsAt != null -> ticket.suspendsAt
            else -> ticket.expiresAt
          }
          ticketInspectionUtils.formatDateTime(ticket.activationInfo?.activatedAt) to TextAndColor(
              ticketInspectionUtils.formatDateTime(validTo), colorResources.iconColor)
        }
      }
      is ActivationStatus.Suspended -> {
        ticketInspectionUtils.formatDateTime(ticket.activationInfo?.activatedAt) to TextAndColor(
            ticketInspectionUtils.formatDateTime(ticket.expiresAt), colorResources.iconColor)
      }
      ActivationStatus.Expired -> {
        ticketInspectionUtils.formatDateTime(ticket.activationInfo?.activatedAt) to TextAndColor(
            ticketInspectionUtils.formatDateTime(ticket.expiresAt), colorResources.iconColor)
      }
      is ActivationStatus.Ineligible,
      is ActivationStatus.NotActivated,
      ActivationStatus.Cancelled,
      ActivationStatus.Refunded,
      ActivationStatus.Unknown -> ticketInspectionUtils.formatDateTime(null) to TextAndColor(
          ticketInspectionUtils.formatDateTime(null), colorResources.iconColor)
    }
    val activatedAt = ticket.activationInfo?.activatedAt
    // A future activation time (for example, scheduled for one hour after serverTimeNow) switches
    // the title to the "activates at" wording.
    val validFromTitle = resources.getString(
        if (activatedAt != null && activatedAt.time > serverTimeNow) ResourceIds.activatesAtTitle
        else ResourceIds.activatedAtTitle)
    val validToTitle = resources.getString(ResourceIds.validToTitle)
    // The holder's icon is preferred and falls back to the default image. Failing that, the
    // issuer's icon is used with a placeholder fallback. With neither icon there is no image.
    val snippetImage = if (ticket.issuedTo != null && ticket.issuedTo!!.iconUrl != null) {
      ImageUrlAndDimens(ticket.issuedTo!!.iconUrl!!, ImageSize.Default,
          FallbackImage.Default)
    } else if (ticket.issuedBy.iconUrl != null) {
      ImageUrlAndDimens(ticket.issuedBy.iconUrl!!, ImageSize.Default,
          FallbackImage.Placeholder)
    } else {
      null
    }
    val showLabel = ticket.issuedTo != null
    return DateSection(validFromTitle, validFrom, validToTitle, validTo, snippetImage, showLabel)
  }

  fun buildDetailState(ticket:Ticket, serverTimeNow:Long,
      context:Context):InfoSection {
    val subState = ticket.resolveSubState(serverTimeNow)
    // Affiliate tickets show the header countdown in errorColor; others use the theme's secondary
    // color, or white when it is unset.
    val producedColor = if (ticket.template == Ticket.TicketTemplate.AFFILIATE) colorResources.errorColor
    else getColorOrDefault(context, StatusColors.secondaryColor, Color.WHITE)
    val timeRemaining = when (subState) {
      is Activated,
      is RecentlyActivated -> {
        // Extra 700 ms added after the rounded end of the recently-activated window, matching the
        // same offset in buildStatusMessageState.
        val buffer = 700
        // Times out shortly after the recently-activated period has ended.
        val timeout = if (subState is RecentlyActivated) {
          val validTo = if (ticket.isOfflineActivated()) {
            DateTime(ticket.activationInfo?.offlineActivatedAt).plusSeconds(
                ticket.validity.recentlyActivatedInterval)
          } else {
            DateTime(ticket.activationInfo?.activatedAt).plusSeconds(
                ticket.validity.recentlyActivatedInterval)
          }
          // Rounds the window end up to the next whole second, then adds the buffer. Example:
          // activated at 12:00:00.250 with a 60 s interval gives 12:01:00.250, rounded to
          // 12:01:01.000, so the timeout is at 12:01:01.700.
          validTo.millisOfSecond().roundCeilingCopy().millis + buffer
        } else {
          null
        }
        // Multi-ride tickets count down to the suspension time when one exists, otherwise to
        // expiry.
        val validTo = if (ticket.isMultiRideTicket()) {
          ticket.suspendsAt ?: ticket.expiresAt
        } else {
          ticket.expiresAt
        }
        createTimeoutStream(ticket, serverTimeNow, validTo, timeout)
      }
      is Suspended,
      is Ineligible -> createTimeoutStream(ticket, serverTimeNow, ticket.expiresAt)
      is NotActivated,
      Expired,
      Cancelled,
      Refunded -> Observable.just(ticket.inspectionInfo.name)
      // An Unknown state shows a fixed zero countdown rather than a live stream.
      Unknown -> Observable.just("00:00:00")
    }.map { TextAndColor(it, producedColor) }
    val mainColor = if (ticket.template == Ticket.TicketTemplate.AFFILIATE) titleColor else secondaryColor
    val ticketRoute = TextAndColor(ticket.describeItems(true), mainColor)
    val ticketPrice = TextAndColor(formatCurrency(ticket.price.amount,
        ticket.price.currency), mainColor)
    // Pairs the first description row with a candidate second row. Activated-like states lead with
    // the ticket name, while NotActivated leads with the trips-and-route text. Terminal states
    // lead with the route, and the price appears only when the ticket has an amount.
    val secondarySource = when (subState) {
      is Activated,
      is RecentlyActivated,
      is Suspended,
      is Ineligible -> TextAndColor(ticket.inspectionInfo.name, mainColor) to if (ticket.template ==
          Ticket.TicketTemplate.AFFILIATE) {
        null
      } else {
        // Falls back to the plain route when the ticket has no trip counter.
        appendProviderName(ticket, this, ticketRoute, mainColor) ?: ticketRoute
      }
      is NotActivated -> {
        val secondaryText = appendProviderName(ticket, this, ticketRoute,
            mainColor) ?: ticketRoute
        secondaryText to if (ticket.hasAmount()) {
          ticketPrice
        } else {
          null
        }
      }
      Expired,
      Cancelled,
      Refunded,
      Unknown -> {
        ticketRoute to if (ticket.hasAmount()) {
          ticketPrice
        } else {
          null
        }
      }
    }
    val secondaryText = secondarySource.first
    val routeOrTitle = ticket.getRouteText(context, false)?.let {
      TextAndColor(it, mainColor)
    }

    // Picks rows 2 and 3. With both a route/title text and a second candidate, row 2 gets the
    // candidate and row 3 the route. With only the route, it moves up to row 2 and row 3 is empty.
    // Without a route, row 2 is the candidate, which may be null.
    val (secondaryLabel, routeOrTitleValue) = if (routeOrTitle != null) {
      if (secondarySource.second != null) {
        secondarySource.second as TextAndColor to routeOrTitle
      } else {
        routeOrTitle to null
      }
    } else {
      secondarySource.second to null
    }
    val dividerColor = when (ticket.template) {
      Ticket.TicketTemplate.AFFILIATE -> errorColor
      else -> this.dividerColor
    }
    // A promotion code is shown only for NotActivated and finished tickets. It is wrapped in the
    // promoCodeFormat string, and stays null when the ticket has no code.
    val promoId = when (subState) {
      is NotActivated,
      Expired,
      Refunded,
      Cancelled -> ticket.promotionCode
      else -> null
    }?.let { context.getString(ResourceIds.promoCodeFormat, it) }
    return InfoSection(headerStream = timeRemaining, descriptionRow1 = secondaryText,
        descriptionRow3 = routeOrTitleValue, descriptionRow2 = secondaryLabel,
        backgroundColor = dividerColor, promotionCodeDescription = promoId)
  }

  /**
   * Prefixes the route with the remaining trip count. For example, 3 remaining trips and the route
   * "Zone A" give the tripsCountFormat text for "3", then ", Zone A". Returns null when the ticket
   * has no trips.
   */
  private fun appendProviderName(ticket:Ticket, presenter:EditorPresenter, route:TextAndColor,
      color:Int):TextAndColor? {
    val trips = ticket.trips ?: return null
    val tripsText = presenter.resources.getString(ResourceIds.tripsCountFormat,
        trips.remaining.toString())
    return TextAndColor(tripsText + ", " + route.text, color)
  }

  /**
   * Only offline-activated tickets get an offline section; all others return null.
   */
  fun buildCountdownState(ticket:Ticket, serverTimeNow:Long,
      context:Context):OfflineSection? = when {
    ticket.isOfflineActivated() -> {
      val availability = ticket.resolveSubState(serverTimeNow)
      // Ineligible tickets get a disabled section with no countdown.
      val eventTicket = availability is Ineligible
      val endTime = if (eventTicket) {
        null
      } else {
        // The offline countdown ends at whichever comes first: offline activation plus the offline
        // expiry interval, or ticket expiry. For example, offline activation at 10:00 with a
        // 2-hour interval and expiry at 11:00 ends the countdown at 11:00.
        val endTime = Math.min(
            DateTime(ticket.activationInfo?.offlineActivatedAt).plusSeconds(
                ticket.validity.expireOfflineInterval).millis,
            DateTime(ticket.expiresAt).millis)
        CountdownFormatter.countdown(resources, serverTimeNow, endTime, TimeUnit.MILLISECONDS,
            null, Intents.periodFormatter).map {
          buildCountdownText(
              context, it)
        }
      }

      OfflineSection(isDisabled = eventTicket, countdownStream = endTime)
    }
    else -> null
  }

  /**
   * Builds the offline countdown label as the template text in front of its placeholder, followed
   * by the whole countdown in bold.
   */
  private fun buildCountdownText(context:Context, countdownString:String):CharSequence {
    val countdown = SpannableString(countdownString)
    countdown.setSpan(StyleSpan(Typeface.BOLD), 0, countdown.length,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    val template = context.getString(ResourceIds.offlineCountdownFormat)
    // Only the text in front of the placeholder is kept; the bold countdown follows it.
    val prefix = template.substring(0, template.indexOf("%1\$s"))
    val builder = SpannableStringBuilder()
    builder.append(prefix)
    builder.append(countdown)
    return builder
  }

  /**
   * The status section always holds the ticket view state. It adds the status message part only
   * when the ticket is activated at serverTimeNow and not blocked.
   */
  fun buildValidationState(ticket:Ticket, serverTimeNow:Long, context:Context,
      qrValidationObjectStream:Observable<CacheState>, contactInfo:ContactInfo,
      a11yInfo:TicketA11yInfoLongForm):StatusSection {
    val subState = ticket.resolveSubState(serverTimeNow)
    val activationStatus = ticket.ticketAvailabilityAt(serverTimeNow, subState)
    // A blocked ticket shows the blocked message with the provider phone number in place of the
    // ticket number.
    val snippetText = when {
      ticket.isBlocked -> context.getString(ResourceIds.blockedTicketMessage, contactInfo.phone)
      else -> {
        var status = resources.getString(ResourceIds.ticketNumberLabel) + ": " + ticket.externalId
        // NotActivated tickets that are not merely scheduled get the full-format expiry date above
        // the ticket number, separated by a blank line.
        if (subState is NotActivated && activationStatus != TicketAvailability.SCHEDULED) {
          status =
              context.getString(ResourceIds.validUntilLabel) + "\n" +
                  java.text.DateFormat.getDateInstance(java.text.DateFormat.FULL)
                  .format(ticket.expiresAt) + "\n\n" + status
        }
        status
      }
    }
    val snippetInfo = TextAndColor(snippetText, getColorOrDefault(context,
        StatusColors.secondaryColor, Color.WHITE))
    val watermark = setWateMark(ticket)
    val ammo = when (subState) {
      is Activated,
      is RecentlyActivated -> true
      else -> false
    }

    // Uses the first activatable video among the validation entries, if any; ammo tells the video
    // details whether the ticket is currently activated.
    val activatableVideo:ActivatableVideo? = ticket.validation
        ?.filterIsInstance<ActivatableVideo>()
        ?.firstOrNull()
    val videoDetails = activatableVideo?.let { video -> VideoDetails(ammo, video.videoUrl) }

    val interactionColors = InteractionColors(resolveTicketTypeColor(ticket, subState),
        resolveBadgeColor(ticket, subState))
    // The video's image takes priority over the ticket image, and a blank URL becomes null so no
    // background image is requested.
    val imageUrl = (activatableVideo?.imageUrl ?: ticket.imageUrl).takeUnless { it.isBlank() }
    return StatusSection(
        buildTicketViewState(this@EditorPresenter, context, ticket, serverTimeNow,
            snippetInfo, watermark, videoDetails, imageUrl, interactionColors,
            a11yInfo,
            subState, activationStatus, qrValidationObjectStream),
        takeIf {
          // takeIf is applied to the presenter itself, so this only gates whether the status
          // message section is built.
          ticket.isActivatedAt(serverTimeNow) && !ticket.isBlocked
        }?.let {
          buildStatusMessageState(ticket, this@EditorPresenter, serverTimeNow, snippetInfo,
              watermark, videoDetails, imageUrl, interactionColors, a11yInfo, context, subState)
        })
  }

  private fun setWateMark(ticket:Ticket):Watermark? {
    val symbol = ticket.symbol
    return if (symbol == null) {
      null
    } else {
      Watermark(text = symbol)
    }
  }

  /**
   * The badge color is set only for activated or recently activated tickets that are not blocked;
   * otherwise there is no badge color.
   */
  fun resolveBadgeColor(ticket:Ticket, subState:ActivationStatus):Int? {
    return if ((subState is RecentlyActivated || subState is Activated) && !ticket.isBlocked) {
      colorResources.hintColor
    } else {
      null
    }
  }

  /**
   * combineLatest emits only after the ticket, server time and contact info streams have each
   * emitted once. After that, each new value from any of them starts a fresh TicketTime. switchMap
   * drops the timers of the previous snapshot so stale countdown emissions never reach the view
   * model.
   */
  override fun validateTicket(id:Long,
      validationStateStream:Observable<CacheState>):Observable<TicketDetailsModel> {
    Logger2.debug("TicketModelService ticketDetail streamTicketModel called with id=$id")
    return Observable.combineLatest(ticketsStream(id), timeService.serverTimes,
        providerContactInfoResolver.resolve().toObservable()) { ticket:Ticket,
      serverTime:ServerTime, contactInfo:ContactInfo ->
      TicketTime(ticket, serverTime, contactInfo)
    }
        .observeOn(Schedulers.computation())
        .switchMap {
          ticketTimeStream(it)
        }
        .doOnNext { checkServerTimeDrift(it) }
        .map { toTicketViewModel(it, validationStateStream) }
  }

  /**
   * Both ticket sources are watched, and each emitted list is searched for the requested id. A
   * list without it emits nothing rather than an error. Equal consecutive tickets are dropped so
   * unchanged lists do not rebuild the model.
   */
  fun ticketsStream(id:Long):Observable<Ticket> =
      Observable.merge(ticketsService.observeTickets(), ticketsService.observeActiveTickets())
          .switchMap { allTickets ->
            allTickets.firstOrNull { it.ticketId == id }?.let { Observable.just(it) }
                ?: Observable.empty<Ticket>()
          }
          .distinctUntilChanged()

  /**
   * Emits the snapshot at once, then again each time a countdown moment from countdownTimes is
   * reached. That re-runs the builders when the sub-state changes. For example, delays of 5000 and
   * 60000 ms give emissions at 0, 5 s and 60 s after subscription.
   */
  private fun ticketTimeStream(ticketTime:TicketTime):Observable<TicketTime> {
    val subState = ticketTime.ticketRecord.resolveSubState(
        ticketTime.serverTimeSnapshot.currentTime)
    val timeToInternalStateChange = ticketTime.ticketRecord.countdownTimes(
        subState, ticketTime.serverTimeSnapshot.currentTime)
    Logger2.debug(
        "TicketModelService ticketDetail stream found timeToInternalStateChange=$timeToInternalStateChange for TicketTime=$ticketTime")

    // With no pending state change, a single emission is enough.
    return if (timeToInternalStateChange.isNotEmpty()) {
      Observable.fromIterable(timeToInternalStateChange)
          .flatMap {
            Observable.timer(it, TimeUnit.MILLISECONDS, Schedulers.computation())
          }
          .map {
            ticketTime
          }
          .startWith(ticketTime)
    } else {
      Observable.just(ticketTime)
    }
  }

  /**
   * Every section is built with the same now value and the application context, and the one
   * accessibility object is shared across sections.
   */
  private fun toTicketViewModel(ticketTime:TicketTime,
      validationStateStream:Observable<CacheState>):TicketDetailsModel {
    val ticket = ticketTime.ticket
    val serverTime = ticketTime.serverTime
    val contactInfo = ticketTime.contactInfo
    val a11yInfo = TicketA11yInfoLongForm(ticket, serverTime)
    val now = serverTime.currentTime
    return TicketDetailsModel(infoSection = this.buildDetailState(ticket, now, application),
        dateSection = this.buildHeaderState(ticket, now), statusSection = this.buildValidationState(ticket,
        now, application, validationStateStream, contactInfo, a11yInfo),
        offlineSection = this.buildCountdownState(ticket, now, application),
        a11yInfo = a11yInfo)
  }

  /**
   * Only reports, never alters the stream. An unsynced server time is reported as an error. A
   * synced one is checked against the device wall clock.
   */
  private fun checkServerTimeDrift(ticketTime:TicketTime) {
    val ticket = ticketTime.ticket
    val serverTime = ticketTime.serverTime
    if (!serverTime.isSynchronized) {
      dataLazy.error(IllegalStateException(
          "Unsynced ServerTime used to render ticket." + " Ticket ID: " + ticket.ticketId +
              ", activationinfo: " + ticket.activationInfo)) { "ServerTime is unsynced" }
    } else {
      // A positive drift means the server clock is ahead of the device, which is reported as the
      // wall clock being behind. For example, server 1,000,000 and wall 300,000 give a drift of
      // 700,000 ms, which is over the 600,000 ms (10 minute) threshold.
      val drift = serverTime.currentTime - serverTime.deviceClocks.wallClockMillis()
      val absDrift = Math.abs(drift)
      val errorThreshold = TimeUnit.MILLISECONDS.convert(10L, TimeUnit.MINUTES)
      if (absDrift > errorThreshold) {
        val direction = if (drift > 0L) "behind" else "ahead"
        dataLazy.error(RuntimeException(
            "Wall-clock drifted more than 10 minutes away " + "from ServerTime." + " Wall clock is $absDrift ms $direction")) {
          "Wall-clock drifted (but it is okay, serverTime is synced (at " +
              serverTime.syncedEpoch?.let { Instant.ofEpochMilli(it) } + ")"
        }
      }
    }
  }

  /**
   * The header shows the ticket name for NotActivated tickets and fixed labels for Expired,
   * Cancelled and Refunded. RecentlyActivated counts down to expiry with the timeout at the
   * rounded window end plus 700 ms; every other state counts down to expiry. The two description
   * rows take the name and items for active or expired tickets, and the items and one-line status
   * text for the rest. The QR code is always absent here, and there is never an activation
   * control.
   */
  private fun buildStatusMessageState(ticket:Ticket, presenter:EditorPresenter, serverTimeNow:Long,
      snippetInfo:TextAndColor,
      watermark:Watermark?, videoDetails:VideoDetails?, imageUrl:String?,
      interactionColors:InteractionColors,
      a11yInfo:TicketA11yInfoLongForm, context:Context,
      subState:ActivationStatus) =
      StatusOrientationSection(headerStream = when {
        subState is ActivationStatus.NotActivated -> Observable.just(ticket.inspectionInfo.name)
        subState is ActivationStatus.Expired -> Observable.just(
            presenter.resources.getString(ResourceIds.expiredLabel))
        subState is ActivationStatus.Cancelled -> Observable.just(
            presenter.resources.getString(ResourceIds.cancelledLabel))
        subState is ActivationStatus.Refunded -> Observable.just(
            presenter.resources.getString(ResourceIds.refundedLabel))
        subState is ActivationStatus.RecentlyActivated -> {
          val activationTime = if (ticket.isOfflineActivated()) {
            ticket.activationInfo?.offlineActivatedAt
          } else {
            ticket.activationInfo?.activatedAt
          }
          val validTo = DateTime(activationTime)
              .plusSeconds(ticket.validity.recentlyActivatedInterval)
              .millisOfSecond()
              .roundCeilingCopy()
          presenter.createTimeoutStream(ticket, serverTimeNow, ticket.expiresAt,
              validTo.millis + 700)
        }
        else -> presenter.createTimeoutStream(ticket, serverTimeNow, ticket.expiresAt)
      }.map { it.toTextItem(context) }, descriptionRow1 = when (subState) {
        is ActivationStatus.Activated,
        is ActivationStatus.RecentlyActivated,
        is ActivationStatus.Ineligible,
        is ActivationStatus.Expired -> ticket.inspectionInfo.name to ticket.describeItems(true)
        else -> ticket.describeItems(true) to subState.getStatusText(presenter.resources).replace(
            '\n', ' ')
      }.first, descriptionRow2 = when (subState) {
        is ActivationStatus.Activated,
        is ActivationStatus.RecentlyActivated,
        is ActivationStatus.Ineligible,
        is ActivationStatus.Expired -> ticket.inspectionInfo.name to ticket.describeItems(true)
        else -> ticket.describeItems(true) to subState.getStatusText(presenter.resources).replace(
            '\n', ' ')
      }.second,
          subText = snippetInfo, watermark = watermark, activationControlDetails = null,
          videoDetails = videoDetails, backgroundImage = imageUrl, interactionColors = interactionColors,
          isDisabled = subState is ActivationStatus.Ineligible, qrDetails = Observable.just(
          QrDetailsState.Absent), suspendCountdownStream = null, a11yInfo = a11yInfo)

  /**
   * Wraps header text in the theme's secondary color, or white when it is unset.
   */
  private fun String.toTextItem(context:Context) = TextAndColor(this,
      getColorOrDefault(context, StatusColors.secondaryColor, Color.WHITE))

  /**
   * The main status view: static status text and the holder's title and text rows, plus the
   * activation control from buildActivationInfo. It also carries a QR stream and an optional
   * suspension countdown.
   */
  private fun buildTicketViewState(presenter:EditorPresenter, context:Context, ticket:Ticket,
      serverTimeNow:Long, snippetInfo:TextAndColor,
      watermark:Watermark?, videoDetails:VideoDetails?, imageUrl:String?,
      interactionColors:InteractionColors,
      a11yInfo:TicketA11yInfoLongForm,
      subState:ActivationStatus, activationStatus:TicketAvailability,
      validationStream:Observable<CacheState>):StatusOrientationSection {
    val statusText = Observable.just(TextAndColor(
        subState.getStatusText(presenter.resources),
        getColorOrDefault(context, StatusColors.secondaryColor, Color.WHITE)))
    val showArrow = subState is ActivationStatus.Ineligible
    val state = presenter.buildActivationInfo(ticket, serverTimeNow, subState, activationStatus,
        context)
    val activatedAt = ticket.issuedTo?.title
    val orderNum = ticket.issuedTo?.text
    // Finished, ineligible and unknown tickets never show a QR code. Other states follow the
    // validation cache.
    val validFor = when (subState) {
      ActivationStatus.Cancelled,
      ActivationStatus.Expired,
      ActivationStatus.Refunded,
      is ActivationStatus.Ineligible,
      ActivationStatus.Unknown -> Observable.just<QrDetailsState>(QrDetailsState.NotApplicable)
      else -> validationStream.map { toQrDetailsState(it) }
          .distinctUntilChanged()
          .debounce { validationState ->
            when (validationState) {
              is QrDetailsState.Absent -> Observable.empty<Any>()
                  .delay(300, TimeUnit.MILLISECONDS)
              is QrDetailsState.Loading -> Observable.empty<Any>()
                  .delay(300, TimeUnit.MILLISECONDS)
              else -> Observable.empty<Any>()
            }
          }
    }
    val suspendsAt = ticket.suspendsAt
    // The suspension countdown exists only for activated or recently activated tickets that are
    // suspendable and have a suspension time.
    val hybridTicketInfo = if ((subState is Activated || subState is RecentlyActivated) &&
        ticket.isSuspendable() && suspendsAt != null) {
      val color = getColorOrDefault(context, StatusColors.secondaryColor, Color.WHITE)
      presenter.createTimeoutStream(ticket, serverTimeNow, suspendsAt).map {
        TextAndColor(it, color)
      }
    } else {
      null
    }
    return StatusOrientationSection(headerStream = statusText, descriptionRow1 = activatedAt,
        descriptionRow2 = orderNum, subText = snippetInfo, watermark = watermark,
        videoDetails = videoDetails, backgroundImage = imageUrl, interactionColors = interactionColors,
        isDisabled = showArrow, activationControlDetails = state, qrDetails = validFor,
        suspendCountdownStream = hybridTicketInfo, a11yInfo = a11yInfo)
  }

  /**
   * Maps the validation cache state one-to-one; each barcode kind present becomes Present with its
   * code and variant.
   */
  private fun toQrDetailsState(state:CacheState):QrDetailsState = when (state) {
    CacheState.NotApplicable -> QrDetailsState.NotApplicable
    is CacheState.Absent -> QrDetailsState.Absent
    CacheState.Loading -> QrDetailsState.Loading
    is CacheState.Present -> when (val code = state.value) {
      is ExpiringScan.QR -> QrDetailsState.Present(code.code, code.variant)
      is ExpiringScan.VixBarcode -> QrDetailsState.Present(code.code, code.variant)
      is ExpiringScan.NexumBarcode -> QrDetailsState.Present(code.code,
          code.variant)
    }
  }

  companion object

  /**
   * Reads every ticket palette color from the activity once when created; the presenter builds one
   * instance and reuses it.
   */
  class ColorResources(activity:Activity) {
    val titleColor = activity.getIntResource(TicketColors.successColor)
    val textColor = activity.getIntResource(TicketColors.errorColor)
    val tintColor = activity.getIntResource(TicketColors.primaryTextColor)
    val iconColor = activity.getIntResource(TicketColors.dividerColor)
    val accentColor = activity.getIntResource(TicketColors.secondaryTextColor)
    val backgroundColor = activity.getIntResource(TicketColors.linkColor)
    val labelColor = activity.getIntResource(TicketColors.warningColor)
    val dividerColor = activity.getIntResource(TicketColors.backgroundColor)
    val hintColor = activity.getIntResource(TicketColors.accentColor)
    val errorColor = activity.getIntResource(TicketColors.disabledColor)
  }

  /**
   * Snapshot of a [Ticket] together with the [ServerTime] and the provider [ContactInfo]
   * it is rendered with.
   */
  data class TicketTime(@Suppress("MemberVisibilityCanBePrivate") val ticket:Ticket,
      @Suppress("MemberVisibilityCanBePrivate")
      val serverTime:ServerTime,
      @Suppress("MemberVisibilityCanBePrivate") val contactInfo:ContactInfo) {

    /**
     * Alias of serverTime, read by ticketTimeStream.
     */
    val serverTimeSnapshot:ServerTime
      get() = serverTime

    /**
     * Alias of ticket, read by ticketTimeStream.
     */
    val ticketRecord:Ticket
      get() = ticket
  }
}
