package tour;

import dk.velrilia.projects.dart.R;

/** The feature tours' page images (app.di.module.AppModule.provideFeatures, MoreGraph). */
public final class TourImages {
    public static int chatBot = R.drawable.chat_bot_tour;
}
