package app.lifecycle;

import dk.velrilia.projects.dart.R;

/**
 * View ids shared by several screens' bindings (symbolic: no numeric values in the tree).
 * Non-final, so javac reads these at use time instead of inlining them.
 */
public final class ScreenIds {

    public static int bodyText = R.id.body_text;
    /** app.ui.binding3.ProgressDetailBinding (layout offer_detail). */
    public static int titleText = R.id.title_text;
    public static int iconImage = R.id.icon_image;
    public static int progressBar = R.id.progress_bar;
    public static int actionButton = R.id.action_button;
    public static int subtitleText = R.id.subtitle_text;
    public static int toolbar = R.id.toolbar;
    public static int footerText = R.id.footer_text;
    public static int firstButton = R.id.first_button;
    public static int numberPicker = R.id.number_picker;
    public static int pickerSecondButton = R.id.picker_second_button;
    /** Order details (app/ui/binding3/TicketDetailsBinding.java, layout order_details) and its menu. */
    public static int headerLayout = R.id.headerLayout;
    public static int errorView = R.id.errorView;
    public static int detailsLayout = R.id.detailsLayout;
    public static int detailsTitleText = R.id.detailsTitleText;
    public static int dateText = R.id.dateText;
    public static int timeText = R.id.timeText;
    public static int priceText = R.id.priceText;
    public static int seatText = R.id.seatText;
    public static int routeText = R.id.routeText;
    public static int statusText = R.id.statusText;
    public static int codeText = R.id.codeText;
    public static int countText = R.id.countText;
    public static int noteText = R.id.noteText;
    public static int amountText = R.id.amountText;
    public static int totalText = R.id.totalText;
    public static int dividerView = R.id.dividerView;
    public static int infoLayout = R.id.infoLayout;
    public static int passengerLayout = R.id.passengerLayout;
    public static int routeLayout = R.id.routeLayout;
    public static int paymentLayout = R.id.paymentLayout;
    public static int outboundList = R.id.outboundList;
    public static int returnList = R.id.returnList;
    public static int footerLayout = R.id.footerLayout;
    public static int actionDownload = R.id.actionDownload;
    /** Order item and payment rows (app/ui/binding3/DetailsBinding.java, RowInfoBinding.java). */
    public static int iconView = R.id.iconView;
    public static int detailsDetailText = R.id.detailsDetailText;
    public static int detailsFooterText = R.id.detailsFooterText;
    public static int detailsSubtitleText = R.id.detailsSubtitleText;
    public static int detailsValueText = R.id.detailsValueText;
    public static int hintText = R.id.hintText;
    public static int rowIconView = R.id.rowIconView;
    public static int rowTitleText = R.id.rowTitleText;
    public static int rowValueText = R.id.rowValueText;
    /** Rider photo (app/ui/binding3/ImageFrameBinding.java, layout controller_profile_image). */
    public static int imageView = R.id.imageView;
}
