package com.velrilia.mobility.app.wallet.domain

import com.velrilia.ssg.retrofit2.SsgHttpError

/**
 * A wallet API call answered with an error; [error] is the gateway's error body, when there was one.
 */
class WalletApiError(val error: SsgHttpError?) : Exception(
    error?.let { "Wallet API error ${it.errorCode()}: ${it.message}" } ?: "Wallet API error"
)
