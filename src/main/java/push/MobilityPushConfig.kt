package push

import pu.A_2

/**
 * Data-class equality compares the client, base URL and project ID together.
 */
data class MobilityPushConfig(
    val okHttpClient: A_2,
    val baseUrl: String,
    val firebaseProjectId: String
)
