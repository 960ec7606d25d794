package app.dimens;

import dk.velrilia.projects.dart.R;

/** Dimensions the code reads by name (written from its caller app/tickets/select/TicketPagerController.kt). */
public final class DimenRes {
    /** Space between the top inset and the ticket pager's guideline. */
    public static int guidelineInset = R.dimen.ticket_pager_guideline_inset;
    /** Side margin of a detail screen (app/offer/OfferDetailController.kt). */
    public static int horizontalMargin = R.dimen.horizontal_margin;
    /** Gap between the tags of TagChipGroup. */
    public static int innerGap = R.dimen.inner_gap;
    /** Side padding of the origin/destination selector. */
    public static int edgePadding = R.dimen.edge_padding;
    /** Diameter of a home carousel card's round logo (carousel2/CarouselTicketItem). */
    public static int LOGO = R.dimen.carousel_logo_size;
    /** Space between the rows of the split payment screen (app/payment2/SplitPaymentViewImpl). */
    public static int paymentMethodSpacing = R.dimen.payment_method_spacing;
    /** Edge padding and card spacing of the home featured events row (carousel2/CarouselListItem). */
    public static int carouselEdgePadding = R.dimen.carousel_edge_padding;
    public static int carouselItemSpacing = R.dimen.carousel_item_spacing;
}
