/*
 * Empty leaves the list untouched; Content supplies the contact details for the rows, plus user,
 * instance and optional location data.
 */
package app.help.presentation

import app.contact.GarviVioContactDetails
import app.location2.Location2

sealed class SupportState {
  object Empty : SupportState()
  data class Content(
      val providerContactDetails: GarviVioContactDetails,
      val userID: String,
      val appInstanceId: String,
      val location: Location2?
  ) :
      SupportState()
}
