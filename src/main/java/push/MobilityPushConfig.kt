/*
 * Holds an OkHttp client, a base URL string and a Firebase project ID together.
 */
package push

import okhttp3.OkHttpClient

data class MobilityPushConfig(
    val okHttpClient: OkHttpClient,
    val baseUrl: String,
    val firebaseProjectId: String
)
