package app.ondemand3

import booking2.Booking

/**
 * The placeholder shows the transit mode's name.
 */
internal fun Booking.toBookingIcon(): Icon = Icon.IconUrl(
  url = bookingLeg().transitMode.iconUrl,
  placeHolder = Icon.Placeholder.IconText(
    text = bookingLeg().transitMode.name
  )
)
