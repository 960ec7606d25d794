package app.ondemand3

import booking2.Booking

/**
 * The placeholder uses the plain name whenever localizedName is null.
 */
internal fun Booking.toBookingIcon(): Icon = Icon.IconUrl(
  url = leg.transitMode.iconUrl,
  placeHolder = Icon.Placeholder.IconText(
    text = leg.transitMode.localizedName ?: leg.transitMode.name
  )
)
