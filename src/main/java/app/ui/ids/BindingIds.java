package app.ui.ids;

import dk.velrilia.projects.dart.R;

/**
 * View ids the bindings in app/ui/binding look up (res/values/ids_bindings.xml); non-final, like
 * the other id holders. The tour layouts give their views these ids.
 */
public final class BindingIds {
    // ScreenLayoutBinding (one tour page)
    public static int titleId = R.id.title;
    public static int scrollId = R.id.scroll;
    public static int subtitleId = R.id.subtitle;
    public static int imageId = R.id.image;
    // TabsLayoutBinding (the tour pager)
    public static int bannerImageId = R.id.bannerImage;
    public static int primaryButtonId = R.id.primaryButton;
    public static int secondaryButtonId = R.id.secondaryButton;
    public static int tabLayoutId = R.id.tabLayout;
    public static int viewPagerId = R.id.viewPager;
}
