package app.res;

/** Theme attributes read through app.res.Attr, written from the caller app/wallet5/WalletActivityMapper.kt (amount colour of a credit). */
public final class Attr {
    public static int positiveColor = androidx.appcompat.R.attr.colorPrimary;
}
