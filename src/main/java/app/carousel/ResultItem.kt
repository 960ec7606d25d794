package app.carousel

import dk.velrilia.projects.dart.legacy.common.data.entity.OfferResponseEntity

/** One offer of the home offers carousel (OffersRepository wraps each feed offer; CarouselOfferItem reads `offer`). */
data class ResultItem(val offer: OfferResponseEntity.OfferEntity)
