package preferredproviderres;

import dk.velrilia.projects.dart.R;

/** Layout ids of the preferred-provider screen (app/preferred/provider/PreferredProviderView.kt). */
public final class Layouts {
    public static int view_preferred_provider = R.layout.view_preferred_provider;
}
