package icons;

import dk.velrilia.projects.dart.R;

/** Icon ids read by name: PlaceSelection's "my location" icon. */
public final class AppColors {
    public static int MY_LOCATION = R.drawable.place_my_location;
}
