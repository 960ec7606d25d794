package com.velrilia.mobility.app.catalog.data.api

/** A catalogue tree that does not match the relationship specs (app.catalog.validation.validateCatalog). */
class CatalogNodeValidationException(message: String) : Exception(message)
