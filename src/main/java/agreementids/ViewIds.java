/*
 * Gathers layout view ids under fixed names, so bindings in several screens look views up through
 * these constants rather than through R directly. Each constant is a plain copy of one R.id value.
 * The constant names need not match the resource names they hold, so when a layout changes, check
 * the R.id on the right rather than the name on the left.
 */
package agreementids;

import dk.velrilia.projects.dart.R;

/**
 * View ids read by the bindings of app/agreement/binding (country picker: layouts controller_country, header;
 * phone number: agreement_detail_form; SMS code: otp_form).
 */
public final class ViewIds {
    public static final int recyclerView = R.id.recyclerView;
    public static final int progressBar = R.id.progressBar;
    public static final int toolbar = R.id.toolbar;
    public static final int headerTitleText = R.id.headerTitleText;
    public static final int headerSubtitleText = R.id.headerSubtitleText;
    public static final int statusText = R.id.statusText;
    public static final int contentFrame = R.id.contentFrame;
    public static final int iconImage = R.id.iconImage;
    /**
     * emailInput and emailLayout resolve to the countryCode input and its layout.
     */
    public static final int emailInput = R.id.countryCode;
    public static final int emailLayout = R.id.countryCodeLayout;
    public static final int titleText = R.id.msisdnHeader;
    public static final int subtitleText = R.id.msisdnSubheader;
    public static final int phoneInput = R.id.phoneNumber;
    public static final int phoneLayout = R.id.phoneNumberLayout;
    /**
     * submitButton resolves to the resendActivationCode view, and messageText resolves to title.
     */
    public static final int submitButton = R.id.resendActivationCode;
    public static final int messageText = R.id.title;
    public static final int inputText = R.id.verificationCode;
}
