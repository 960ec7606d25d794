/*
 * Maps an OTP identifier to its request DTO, tagging phone numbers with 1 and emails with 8.
 */
package app.otp.mapping

import app.otp4.OtpRepository
import com.velrilia.mobility.app.otp.data.api.dto.RequestOtpDTO

fun OtpRepository.Identifier.toRequestOtpDto(): RequestOtpDTO = when (this) {
    is OtpRepository.Identifier.Msisdn -> RequestOtpDTO(1, msisdn?.value)
    is OtpRepository.Identifier.Email -> RequestOtpDTO(8, email)
}
