/*
 * Holds view ids for the on-demand bindings as public static fields, copied from R.id when the
 * class is first initialised. The fields fall into three groups: the rating form, then the booking
 * details sheet, then the booking form's payment rows. The fields are not final, so Java code that
 * uses them reads them at run time instead of inlining them, and cannot use them as case labels in
 * a switch.
 */
package ondemand;

import dk.velrilia.projects.dart.R;

/** View ids of the ride rating form (app/ondemand/binding/RatingFormBinding.java). */
public final class IdRes {
    /**
     * Each field holds the value of the R.id entry of the same name. A findViewById call with an
     * id that the inflated layout does not contain returns null.
     */
    public static int input_layout = R.id.input_layout;
    public static int input_label = R.id.input_label;
    public static int content_layout = R.id.content_layout;
    public static int hint_text = R.id.hint_text;
    public static int value_text = R.id.value_text;
    public static int counter_text = R.id.counter_text;
    public static int rating_view = R.id.rating_view;
    public static int submit_button = R.id.submit_button;
    public static int tag_group = R.id.tag_group;
    public static int toolbar = R.id.toolbar;
    public static int app_bar = R.id.app_bar;
    public static int tab_layout = R.id.tab_layout;
    public static int view_pager = R.id.view_pager;
    public static int booking_overview = R.id.booking_overview;
    public static int separator = R.id.separator;
    public static int icon = R.id.icon;
    public static int action_button = R.id.action_button;
    public static int map_caption_text = R.id.map_caption_text;
    public static int info_text = R.id.info_text;
    public static int title_text = R.id.title_text;
    public static int subtitle_text = R.id.subtitle_text;
    public static int primary_button = R.id.primary_button;
    public static int secondary_button = R.id.secondary_button;
    public static int price_text = R.id.price_text;
    public static int status_text = R.id.status_text;
    public static int input_field = R.id.input_field;
    public static int caption_text = R.id.caption_text;
    public static int error_text = R.id.error_text;
    public static int save_button = R.id.save_button;
    /**
     * Layouts that use the same id name share one R.id value, so a binding finds whichever view
     * carries that id in its own inflated tree.
     */
    public static int loading_animation = R.id.loading_animation;
    public static int loading_title_text = R.id.loading_title_text;
    public static int loading_message_text = R.id.loading_message_text;
    // Booking details sheet (app/ondemand/binding/BottomSheetBookingBinding.java).
    public static int barrier = R.id.barrier;
    /**
     * The sheet's ids carry prefixes (sheet_content_layout, sheet_title_text, sheet_subtitle_text)
     * that set them apart from the rating form's content_layout, title_text and subtitle_text, so
     * the two groups resolve to separate ids.
     */
    public static int header_layout = R.id.header_layout;
    public static int sheet_content_layout = R.id.sheet_content_layout;
    public static int primary_fab = R.id.primary_fab;
    public static int secondary_fab = R.id.secondary_fab;
    public static int sheet_title_text = R.id.sheet_title_text;
    public static int details_layout = R.id.details_layout;
    public static int sheet_subtitle_text = R.id.sheet_subtitle_text;
    public static int handle_bar = R.id.handle_bar;
    public static int start_icon = R.id.start_icon;
    public static int end_icon = R.id.end_icon;
    public static int eta_text = R.id.eta_text;
    public static int distance_text = R.id.distance_text;
    public static int footer_layout = R.id.footer_layout;
    public static int progress_bar = R.id.progress_bar;
    public static int recycler_view = R.id.recycler_view;
    public static int divider = R.id.divider;
    /**
     * divider, divider_top, divider_bottom and divider_end are four separate ids. A binding that
     * uses the wrong one finds a different view, or none at all.
     */
    public static int divider_top = R.id.divider_top;
    public static int divider_bottom = R.id.divider_bottom;
    public static int divider_end = R.id.divider_end;
    public static int empty_layout = R.id.empty_layout;
    public static int empty_text = R.id.empty_text;
    public static int note_text = R.id.note_text;
    public static int fare_text = R.id.fare_text;
    public static int total_text = R.id.total_text;
    public static int footnote_text = R.id.footnote_text;
    /** The booking form's payment rows (BookingPaymentMethodSectionWidget, PaymentMethod). */
    public static int buyTicketsButton = R.id.buyTicketsButton;
    /**
     * The fields in this group keep the camelCase names of their R.id entries, unlike the
     * snake_case groups above. Each field still mirrors its R.id entry exactly.
     */
    public static int chargeablePaymentMethod = R.id.chargeablePaymentMethod;
    public static int deferredPayment = R.id.deferredPayment;
    public static int inactiveTicketsButton = R.id.inactiveTicketsButton;
    public static int passes = R.id.passes;
    public static int paymentMethodView = R.id.paymentMethodView;
    public static int tapCardButton = R.id.tapCardButton;
    public static int walletItemList = R.id.walletItemList;
}
