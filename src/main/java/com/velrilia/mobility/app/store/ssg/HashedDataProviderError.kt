package com.velrilia.mobility.app.store.ssg

import com.velrilia.ssg.retrofit2.SsgHttpError

/**
 * A hashed (non-modified-aware) fetch failed: the gateway's error body when the server sent one,
 * else no details.
 */
class HashedDataProviderError(val error: SsgHttpError? = null) : Exception(
    error?.let { "Hashed fetch failed with error ${it.errorCode()}: ${it.message}" } ?: "Hashed fetch failed"
)
