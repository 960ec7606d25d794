package evmetra

import java.util.Date

/**
 * Data of a rider alert provider.
 */
data class TorreNexProviderDTO(
    val id: Long,
    val name: String,
    val iconUrl: String,
    val newestAlert: Date?,
    val emptyResultString: String?
)
