package app.evmetra.service

import app.payment3.DateConverter
import app.rider.db.DbTorreNex
import app.rider.db.DbTorreNexProvider
import app.evmetra.TorreNex
import app.evmetra.TorreNexProvider

// Converters from database types to domain types

internal fun DbTorreNex.mapProvider(): TorreNex = toProviderModel()
/**
 * updatedAt and lastViewedAt are parsed with the same DateConverter that TorreNexStore uses to
 * format them, so stored dates round-trip.
 */
internal fun DbTorreNexProvider.mapAlert(): TorreNexProvider = toAlertModel()

internal fun List<DbTorreNex>.mapProviderList(): List<TorreNex> = toProviderModels()
internal fun List<DbTorreNexProvider>.mapAlertList(): List<TorreNexProvider> = toAlertModels()
//-------------------------------------------------------------------------
// Private

private fun DbTorreNex.toProviderModel(): TorreNex = TorreNex(
    id,
    providerId,
    title,
    heading,
    body,
    dateEffective,
    DateConverter.parse(updatedAt),
    isFeatured,
    isRead,
)

private fun List<DbTorreNex>.toProviderModels(): List<TorreNex> =
    map { it.toProviderModel() }

/**
 * filterText reuses the provider name. noResultText comes from the noAlertsText column. A null
 * lastViewedAt stays null and is never parsed.
 */
private fun DbTorreNexProvider.toAlertModel(): TorreNexProvider = TorreNexProvider(
    id = id,
    name = name,
    iconUrl = iconUrl,
    isEnabled = isEnabled,
    lastViewedAt = lastViewedAt?.let { DateConverter.parse(it) },
    filterText = name,
    noResultText = noAlertsText,
)

private fun List<DbTorreNexProvider>.toAlertModels(): List<TorreNexProvider> =
    map { it.toAlertModel() }
