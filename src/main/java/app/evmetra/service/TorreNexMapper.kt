/*
 * Converts the database row types TorreNexDB and TorreNexProviderDB into the domain models
 * TorreNex and TorreNexProvider for TorreNexStore. The internal functions are the entry points;
 * each delegates to a private builder, and the list variants apply that builder element by
 * element. Stored date strings are parsed back into dates with DateConverter during the
 * conversion.
 */
package app.evmetra.service

import app.payment3.ApiDates as DateConverter
import app.rider.db.TorreNexDB
import app.rider.db.TorreNexProviderDB
import app.evmetra.TorreNex
import app.evmetra.TorreNexProvider

// Converters from database types to domain types

internal fun TorreNexDB.mapProvider(): TorreNex = toProviderModel()
/**
 * updatedAt and lastViewedAt are parsed with the same DateConverter that TorreNexStore uses to
 * format them, so stored dates round-trip.
 */
internal fun TorreNexProviderDB.mapAlert(): TorreNexProvider = toAlertModel()

/**
 * An empty list maps to an empty list; the element order is kept.
 */
internal fun List<TorreNexDB>.mapProviderList(): List<TorreNex> = toProviderModels()
internal fun List<TorreNexProviderDB>.mapAlertList(): List<TorreNexProvider> = toAlertModels()
//-------------------------------------------------------------------------
// Private

private fun TorreNexDB.toProviderModel(): TorreNex = TorreNex(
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

private fun List<TorreNexDB>.toProviderModels(): List<TorreNex> =
    map { it.toProviderModel() }

/**
 * lastViewedAt is nullable, so it is parsed only when present and null stays null;
 * accessibilityName is filled from name, so the two always hold the same text.
 */
private fun TorreNexProviderDB.toAlertModel(): TorreNexProvider = TorreNexProvider(
    id = id,
    name = name,
    iconUrl = iconUrl,
    isEnabled = isEnabled,
    lastViewedAt = lastViewedAt?.let { DateConverter.parse(it) },
    accessibilityName = name,
    noAlertsText = noAlertsText,
)

private fun List<TorreNexProviderDB>.toAlertModels(): List<TorreNexProvider> =
    map { it.toAlertModel() }
