package com.velrilia.mobility.app.mobility.provider

/** A provider id (the resolver's or the preferred one) that the provider list could not give a provider for. */
class ProviderLookupFailed(message: String, cause: Throwable?) : Exception(message, cause)
