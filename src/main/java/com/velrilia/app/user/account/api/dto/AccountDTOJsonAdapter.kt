/*
 * Reads and writes AccountDTO as a JSON object with seven keys. fromJson walks the object once and
 * maps each key by its index in options to one of six delegate adapters. Required fields throw on
 * an explicit null as soon as they are read and, if never seen, after the object ends. Optional
 * fields stay null when absent or null. toJson writes all seven keys in a fixed order, and whether
 * null values appear depends on the writer's serializeNulls setting.
 */
package com.velrilia.app.user.account.api.dto

import com.velrilia.mobility.app.attribute.AttributeDTO
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import app.passcode.LockRequirement
import app.passcode.LockState

internal class AccountDTOJsonAdapter(moshi: Moshi) : JsonAdapter<AccountDTO>() {
    /**
     * The index in this list is the case number in fromJson's when, so reordering one side without
     * the other sends values to the wrong fields. "blockType" at index 2 fills blockedType.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "hasPassword",
        "isBlocked",
        "blockType",
        "identifiers",
        "accountAttributes",
        "migrationStatus",
        "isFederated"
    )

    /**
     * Shared by hasPassword and isBlocked. The last argument only names the property in error
     * messages.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "hasPassword")

    /**
     * Nullable because blockType may be absent or null. Its errors use the Kotlin name
     * blockedType.
     */
    private val nullableLockStateAdapter: JsonAdapter<LockState?> =
        moshi.adapter(LockState::class.java, emptySet(), "blockedType")

    private val listOfIdentifierDTOAdapter: JsonAdapter<List<IdentifierDTO>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, IdentifierDTO::class.java), emptySet(), "identifiers")

    private val listOfAttributeDTOAdapter: JsonAdapter<List<AttributeDTO>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, AttributeDTO::class.java), emptySet(), "accountAttributes")

    private val nullableLockRequirementAdapter: JsonAdapter<LockRequirement?> =
        moshi.adapter(LockRequirement::class.java, emptySet(), "migrationStatus")

    /**
     * Uses the boxed Boolean type, unlike booleanAdapter, so isFederated can hold null.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isFederated")

    override fun fromJson(reader: JsonReader): AccountDTO {
        reader.beginObject()
        var hasPassword: Boolean? = null
        var isBlocked: Boolean? = null
        var blockedType: LockState? = null
        var identifierDTOs: List<IdentifierDTO>? = null
        var accountAttributeDTOs: List<AttributeDTO>? = null
        var migrationStatus: LockRequirement? = null
        var isFederated: Boolean? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    hasPassword = booleanAdapter.fromJson(reader)
                    // An explicit null is rejected at once. A missing key is caught after
                    // endObject by the missingProperty checks.
                    if (hasPassword == null) {
                        throw Util.unexpectedNull("hasPassword", "hasPassword", reader)
                    }
                }
                1 -> {
                    isBlocked = booleanAdapter.fromJson(reader)
                    if (isBlocked == null) {
                        throw Util.unexpectedNull("isBlocked", "isBlocked", reader)
                    }
                }
                // No null check here: blockType may be null or absent and then stays null.
                2 -> {
                    blockedType = nullableLockStateAdapter.fromJson(reader)
                }
                3 -> {
                    identifierDTOs = listOfIdentifierDTOAdapter.fromJson(reader)
                    if (identifierDTOs == null) {
                        throw Util.unexpectedNull("identifiers", "identifiers", reader)
                    }
                }
                4 -> {
                    accountAttributeDTOs = listOfAttributeDTOAdapter.fromJson(reader)
                    if (accountAttributeDTOs == null) {
                        throw Util.unexpectedNull("accountAttributes", "accountAttributes", reader)
                    }
                }
                // Like blockType, migrationStatus and isFederated are taken as read, null
                // included.
                5 -> {
                    migrationStatus = nullableLockRequirementAdapter.fromJson(reader)
                }
                6 -> {
                    isFederated = nullableBooleanAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only the four required fields are checked, in this order, and the first missing one is
        // reported. For example, {"hasPassword":true,"isBlocked":false,"identifiers":[]} passes
        // three checks and fails on accountAttributes, while a missing blockType is accepted.
        if (hasPassword == null) {
            throw Util.missingProperty("hasPassword", "hasPassword", reader)
        }
        if (isBlocked == null) {
            throw Util.missingProperty("isBlocked", "isBlocked", reader)
        }
        if (identifierDTOs == null) {
            throw Util.missingProperty("identifiers", "identifiers", reader)
        }
        if (accountAttributeDTOs == null) {
            throw Util.missingProperty("accountAttributes", "accountAttributes", reader)
        }

        // Every required local is non-null by this point, so smart casts let them go to the
        // constructor's non-null parameters.
        return AccountDTO(
            hasPassword = hasPassword,
            isBlocked = isBlocked,
            blockedType = blockedType,
            identifiers = identifierDTOs,
            accountAttributes = accountAttributeDTOs,
            migrationStatus = migrationStatus,
            isFederated = isFederated,
        )
    }

    override fun toJson(writer: JsonWriter, accountDTO: AccountDTO?) {
        if (accountDTO == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()

        writer.name("hasPassword")
        booleanAdapter.toJson(writer, accountDTO.hasPassword)

        writer.name("isBlocked")
        booleanAdapter.toJson(writer, accountDTO.isBlocked)

        // Written under blockType, the same key fromJson reads, so this adapter's output reads
        // back into blockedType.
        writer.name("blockType")
        nullableLockStateAdapter.toJson(writer, accountDTO.blockedType)

        writer.name("identifiers")
        listOfIdentifierDTOAdapter.toJson(writer, accountDTO.identifiers)

        writer.name("accountAttributes")
        listOfAttributeDTOAdapter.toJson(writer, accountDTO.accountAttributes)

        writer.name("migrationStatus")
        nullableLockRequirementAdapter.toJson(writer, accountDTO.migrationStatus)

        writer.name("isFederated")
        nullableBooleanAdapter.toJson(writer, accountDTO.isFederated)

        writer.endObject()
    }

    override fun toString(): String {
        // 32 is the exact length of GeneratedJsonAdapter(AccountDTO): 21 + 10 + 1 characters.
        return buildString(32) {
            append("GeneratedJsonAdapter(")
            append("AccountDTO")
            append(')')
        }
    }
}
