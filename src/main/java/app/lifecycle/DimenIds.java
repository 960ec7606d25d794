package app.lifecycle;

import dk.velrilia.projects.dart.R;

/** Dimensions read by id (written from its caller app/offer/OfferDetailController.kt). */
public final class DimenIds {
    public static int offerImageHeight = R.dimen.offer_image_height;
}
