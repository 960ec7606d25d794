/*
 * Converts a card-registration DTO into CardRegistrationInfo, carrying over only its hosted
 * payment URL.
 */
package app.payment3

import app.model.CardRegistrationInfo
import com.velrilia.app.base.utils.entity.CardRegistrationInfoDTO

fun CardRegistrationInfoDTO.toRequest(): CardRegistrationInfo {
    return CardRegistrationInfo(hostedPaymentUrl = hostedPaymentUrl)
}
