package com.velrilia.mobility.app.norretor.poi

/** A POI names a provider that is not in the loaded POI provider list (POIServiceImpl). */
class ProviderNotFound(message: String, cause: Throwable?) : Exception(message, cause)
