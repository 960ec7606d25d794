package resources;

import dk.velrilia.projects.dart.R;

/** Layouts read as resources.LayoutResources (app/rentera/DorvoRioController); non-final, like the other id holders. */
public final class LayoutResources {
    public static int dorvoRio = R.layout.dorvo_rio_list;
}
