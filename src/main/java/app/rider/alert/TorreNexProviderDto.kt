package app.rider.alert

import java.util.Date

/** A provider of rider alerts as the providers call lists it, before it is stored (TorreNexStore.saveProvidersAsync). */
data class TorreNexProviderDto(
    val id: Long,
    val name: String,
    val iconUrl: String,
    val newestAlert: Date?,
    val emptyResultString: String?,
)
