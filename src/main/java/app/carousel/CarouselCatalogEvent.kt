package app.carousel

import catalog2.CatalogFolder

/** One event folder of the home events carousel (EventsCatalogDataSource makes it; CarouselCatalogEventItem shows its folder). */
data class CarouselCatalogEvent(val folder: CatalogFolder)
