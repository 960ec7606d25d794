/*
 * Converts affiliate program and notification preference DTOs from the API into domain objects,
 * and converts preferences back into DTOs. Both program mappers match the DTO's type string
 * against the AffiliateProgramType names and turn the OTP channel into a VerificationType. When no
 * type name matches, they log a warning and return null, so callers must handle null. Preference
 * mappers go both ways, wrapping or unwrapping the id in NotificationPreferenceId.
 */
package account.affiliate2

import affiliate.AffiliateProgram
import affiliate.AffiliateProgram.AffiliateProgramType
import affiliate.AffiliateProgram.Validity
import affiliate.AffiliateProgramParticipation
import affiliate.NotificationPreference
import affiliate.NotificationPreferences
import affiliate.VerificationType
import affiliate.NotificationPreferenceId
import auth.otp.OtpChannel
import com.velrilia.mobility.app.account.data.api.dto.AffiliateProgramDTO
import com.velrilia.mobility.app.account.data.api.dto.AffiliateProgramParticipationDTO
import com.velrilia.mobility.app.account.data.api.dto.NotificationPreferencesDTO
import com.velrilia.mobility.app.account.data.api.dto.NotificationPreferencesDTO.NotificationPreferenceDTO
import mu.KotlinLogging

private val logger = KotlinLogging.logger { }

public fun AffiliateProgramParticipationDTO.toAffiliateParticipation(): AffiliateProgramParticipation? {
    // The match is exact and case-sensitive, so "abc" does not match a constant named ABC and
    // yields null.
    val affiliateProgramType = AffiliateProgramType.values().find { it.name == type }
    // With no else branch, a new OtpChannel value stops this when from compiling until it is
    // mapped here.
    val verificationType = when (enrollmentVerificationType) {
        OtpChannel.NONE -> VerificationType.NONE
        OtpChannel.EMAIL_OTP -> VerificationType.EMAIL_OTP
    }

    if (affiliateProgramType == null) {
        logger.warn { "Unknown affiliate program type in DTO: $type" }
    }

    // Validity is built only when the DTO has one. The participation dates and email are all null
    // when the participation block is missing.
    return affiliateProgramType?.let { programType ->
        AffiliateProgramParticipation(
            AffiliateProgram(
                id,
                providerId,
                programType,
                name,
                contactNumber,
                validity?.let { Validity(it.startDate.toInstant(), it.endDate.toInstant()) },
                verificationType,
            ),
            participation?.startDate?.toInstant(),
            participation?.endDate?.toInstant(),
            participation?.email,
        )
    }
}

/**
 * Uses the same type and verification rules as toAffiliateParticipation but carries no
 * participation dates or email.
 */
public fun AffiliateProgramDTO.toAffiliateProgram(): AffiliateProgram? {
    val affiliateProgramType = AffiliateProgramType.values().find { it.name == type }
    val verificationType = when (enrollmentVerificationType) {
        OtpChannel.NONE -> VerificationType.NONE
        OtpChannel.EMAIL_OTP -> VerificationType.EMAIL_OTP
    }

    if (affiliateProgramType == null) {
        logger.warn { "Unknown affiliate program type in DTO: $type" }
    }

    return affiliateProgramType?.let {
        AffiliateProgram(
            id,
            providerId,
            it,
            name,
            contactNumber,
            validity?.let { Validity(it.startDate.toInstant(), it.endDate.toInstant()) },
            verificationType,
        )
    }
}

private fun NotificationPreferenceDTO.toDomainPreference() =
    NotificationPreference(NotificationPreferenceId(id), name, isEnabled)

/**
 * Channels and topics are mapped element by element, keeping list order and sizes.
 */
public fun NotificationPreferencesDTO.toDomainPreferences(): NotificationPreferences =
    NotificationPreferences(channels.map { it.toDomainPreference() }, topics.map { it.toDomainPreference() })

public fun NotificationPreference.toPreferenceDto(): NotificationPreferenceDTO =
    NotificationPreferenceDTO(id.value, name, isEnabled)

public fun NotificationPreferences.toPreferencesDto(): NotificationPreferencesDTO =
    NotificationPreferencesDTO(channels.map { it.toPreferenceDto() }, topics.map { it.toPreferenceDto() })
