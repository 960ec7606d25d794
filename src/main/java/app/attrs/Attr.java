package app.attrs;

/** Theme colour attributes of the agreement list (app/agreement/list2/CyteRixListItem). */
public final class Attr {
    public static int acceptedColor = android.R.attr.colorAccent;
}
