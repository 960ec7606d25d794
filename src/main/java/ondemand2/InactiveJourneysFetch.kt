/*
 * Asks the booking API from getBookingApi for a product's inactive journeys and returns its
 * ApiResult unchanged.
 */
package ondemand2

import com.slack.eithernet.ApiResult
import com.velrilia.mobility.app.norretor.ondemand.data.api.booking.dto.InactiveJourneysResponseDTO
import com.velrilia.ssg.retrofit2.SsgHttpError

internal suspend fun OnDemandServiceImpl.inactiveJourneysFetch(productId: String): ApiResult<InactiveJourneysResponseDTO, SsgHttpError> = getBookingApi().getInactiveJourneys(productId)
