package com.velrilia.mobility.app.wallet

/**
 * The wallets could not be synchronized; [cause] is the failure of the fetch.
 */
class SyncFailed(message: String, cause: Throwable) : Exception(message, cause)
