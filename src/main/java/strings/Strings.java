/*
 * Names string resource ids as non-final static ints. Each is copied from an R.string value when
 * the class initializes, so readers get the field's current value rather than an inlined constant.
 */
package strings;

import dk.velrilia.projects.dart.R;

/** String resource ids read by name (app/preferred/provider/PreferredProviderView.kt). */
public final class Strings {
    public static int provider_list_error_title = R.string.provider_list_error_title;
    public static int provider_failed_load_error_message = R.string.provider_failed_load_error_message;
    public static int provider_something_went_wrong_message = R.string.provider_something_went_wrong_message;
    /**
     * provider_success and provider_success_2 are two distinct string resources.
     */
    public static int provider_success = R.string.provider_success;
    public static int provider_success_2 = R.string.provider_success_2;
    /** The Scan&Go wallet's balance card (wallet/balance/WalletBalanceView.kt). */
    public static int payment_method = R.string.payment_method;
    /**
     * The two balance error strings are separate resources, one for the message and one for the
     * detail.
     */
    public static int set_up_wallet = R.string.set_up_wallet;
    public static int balance_error_message = R.string.balance_error_message;
    public static int balance_error_detail = R.string.balance_error_detail;
}
