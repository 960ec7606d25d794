package agreementids;

import dk.velrilia.projects.dart.R;

/** View ids read by the list and header bindings of app/agreement/binding (country picker: layouts controller_country, header). */
public final class ViewIds {
    public static final int recyclerView = R.id.recyclerView;
    public static final int progressBar = R.id.progressBar;
    public static final int toolbar = R.id.toolbar;
    public static final int headerTitleText = R.id.headerTitleText;
    public static final int headerSubtitleText = R.id.headerSubtitleText;
    public static final int statusText = R.id.statusText;
    public static final int contentFrame = R.id.contentFrame;
    public static final int iconImage = R.id.iconImage;
}
