/*
 * Converts account data between the API transfer objects and the app's domain model: attribute
 * lists go to DTO arrays and back by matching fixed name strings, set-identifier requests go to
 * their DTO, and an AccountDTO becomes an Account. The conversions are stateless. An Account's
 * typed identifier slots, passenger type and defaulted flags are all derived from the same mapped
 * lists, so the raw lists and the shortcuts stay consistent.
 */
package app.account

import app.account2.Account
import app.account2.AccountAttribute
import app.account2.BlockedType
import app.account2.Identifier
import app.account2.IdentifierType
import app.account2.MigrationStatus
import app.account2.SetIdentifier
import app.passcode.LockRequirement
import app.passcode.LockState
import com.velrilia.app.user.account.api.dto.AccountDTO
import com.velrilia.app.user.account.api.dto.IdentifierDTO
import com.velrilia.app.user.account.api.dto.SetIdentifierDTO
import com.velrilia.mobility.app.attribute.AttributeDTO
import mu.KotlinLogging

/**
 * Used only by toIdentifier to warn about identifiers that arrive without a value.
 */
private val logger = KotlinLogging.logger {}

/**
 * The name strings written here are the same ones toAttributes matches on, so a list survives a
 * round trip. Only Msisdn carries a verified flag; every other attribute sends null.
 */
fun List<AccountAttribute>.toAttributeDtos(): Array<AttributeDTO> =
    map { attribute ->
        when (attribute) {
            is AccountAttribute.FirstName -> AttributeDTO(
                name = "FIRST_NAME",
                value = attribute.value,
                privacyLevel = "PASSWORD",
                verified = null
            )
            is AccountAttribute.LastName -> AttributeDTO(
                name = "LAST_NAME",
                value = attribute.value,
                privacyLevel = "PASSWORD",
                verified = null
            )
            is AccountAttribute.ZipCode -> AttributeDTO(
                name = "ZIP_CODE",
                value = attribute.value,
                privacyLevel = "PASSWORD",
                verified = null
            )
            is AccountAttribute.Msisdn -> AttributeDTO(
                name = "PHONE_NUMBER",
                value = attribute.value,
                privacyLevel = "PASSWORD",
                verified = attribute.isVerified
            )
            is AccountAttribute.PassengerType -> AttributeDTO(
                name = "PASSENGER_TYPE",
                value = attribute.value,
                privacyLevel = "PASSWORD",
                verified = null
            )
        }
    }.toTypedArray()

/**
 * Arguments are positional, so their order must follow the SetIdentifierDTO constructor; type is
 * sent as its raw type string.
 */
fun SetIdentifier.toSetIdentifierDto() = SetIdentifierDTO(otp, token, type.type, value)

fun AccountDTO.toAccount(): Account {

    // Identifiers are mapped once and reused, so the typed slots below and the full list come from
    // the same objects, including any EmptyIdentifier entries.
    val identifiers = identifiers.map { it.toIdentifier() }
    val attributes = accountAttributes.toAttributes()
    // Each typed slot keeps only the first identifier of its kind; for example, two emails give
    // emailIdentifier the first, and both stay in identifiers.
    return Account(
        hasPassword = hasPassword,
        isBlocked = isBlocked,
        blockedType = blockedType?.toBlockStatus(),
        emailIdentifier = identifiers.filterIsInstance<Identifier.Email>().firstOrNull(),
        msisdnIdentifier = identifiers.filterIsInstance<Identifier.MsisdnIdentifier>().firstOrNull(),
        workEmail = identifiers.filterIsInstance<Identifier.WorkEmail>().firstOrNull(),
        externalAccountID = identifiers.filterIsInstance<Identifier.ExternalAccountID>().firstOrNull(),
        identifiers = identifiers,
        attributes = attributes,
        passengerType = attributes.findPassengerType(),
        migrationStatus = when (migrationStatus) {
            LockRequirement.REQUIRED -> MigrationStatus.REQUIRED
            LockRequirement.NOT_REQUIRED -> MigrationStatus.NOT_REQUIRED
            // A missing migration status is treated the same as NOT_REQUIRED.
            null -> MigrationStatus.NOT_REQUIRED
        },
        isFederated = isFederated ?: false
    )
}

/**
 * Maps one-to-one by name; blockedType stays null in toAccount when the DTO has none.
 */
private fun LockState.toBlockStatus(): BlockedType {
    return when (this) {
        LockState.PASSCODE_BLOCK -> BlockedType.PASSCODE_BLOCK
        LockState.SOFT_BLOCK -> BlockedType.SOFT_BLOCK
        LockState.UNKNOWN -> BlockedType.UNKNOWN
    }
}

/**
 * The null-value check comes first, so every later branch has a value. ACCOUNT, LICENCE_PLATE and
 * unknown keys all become EmptyIdentifier, but only the null case is logged.
 */
private fun IdentifierDTO.toIdentifier(): Identifier = when {
    value == null -> {
        logger.warn { "null value encountered in Identifier - ignoring." }
        Identifier.EmptyIdentifier
    }
    key == IdentifierType.MSISDN.type -> Identifier.MsisdnIdentifier(value, editable)
    key == IdentifierType.EXTERNAL_ACCOUNT_ID.type -> Identifier.ExternalAccountID(value)
    key == IdentifierType.ACCOUNT.type -> Identifier.EmptyIdentifier
    key == IdentifierType.LICENCE_PLATE.type -> Identifier.EmptyIdentifier
    key == IdentifierType.EMAIL.type -> Identifier.Email(value, editable)
    key == IdentifierType.WORK_EMAIL.type -> Identifier.WorkEmail(value, editable)
    else -> Identifier.EmptyIdentifier
}

/**
 * Unknown names map to null and mapNotNull drops them; for example, FIRST_NAME and NICKNAME yield
 * one FirstName.
 */
private fun List<AttributeDTO>.toAttributes(): List<AccountAttribute> =
    mapNotNull { attribute ->
        when (attribute.name) {
            "FIRST_NAME" -> AccountAttribute.FirstName(attribute.value)
            "LAST_NAME" -> AccountAttribute.LastName(attribute.value)
            "ZIP_CODE" -> AccountAttribute.ZipCode(attribute.value)
            "PHONE_NUMBER" -> AccountAttribute.Msisdn(
                value = attribute.value,
                isVerified = attribute.verified
            )
            "PASSENGER_TYPE" -> AccountAttribute.PassengerType(attribute.value)
            else -> null
        }
    }.toList()

/**
 * Returns the value of the first PassengerType, or null when the list has none.
 */
private fun List<AccountAttribute>.findPassengerType(): String? =
    filterIsInstance<AccountAttribute.PassengerType>().firstOrNull()?.value
