/*
 * Holds a reassignable static view id taken from R.id.header_filter_imageView.
 */
package app.res3;

public final class ViewIds {
    public static int viewId = R.id.header_filter_imageView;
}
