/*
 * Holds the drawable ids of the tour pages in non-final static fields, so callers read each value
 * at run time instead of inlining a constant.
 */
package tour;

import dk.velrilia.projects.dart.R;

/** The feature and version tours' page images (app.di.module.AppModule.provideFeatures / provideAnalyticsRules). */
public final class TourImages {
    public static int chatBot = R.drawable.chat_bot_tour;
    public static int release46First = R.drawable.release_46_first;
    public static int release46Second = R.drawable.release_46_second;
    public static int release46Third = R.drawable.release_46_third;
    public static int release411 = R.drawable.release_411;
}
