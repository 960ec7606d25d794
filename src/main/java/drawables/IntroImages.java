/*
 * Holds the drawable ids of the four intro tour page images as static fields that other code reads
 * by name.
 */
package drawables;

import dk.velrilia.projects.dart.R;

/** The intro tour's page images (app.di.module.AppModule.provideFeatureFlags). */
public final class IntroImages {
    public static int introFirst = R.drawable.intro_first;
    public static int introSecond = R.drawable.intro_second;
    public static int introThird = R.drawable.intro_third;
    public static int introFourth = R.drawable.intro_fourth;
}
