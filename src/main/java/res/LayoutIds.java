package res;

import dk.velrilia.projects.dart.R;

/** Row layouts of the profile form (bindings.CredentialsBinding, TitleBodyBinding, LabelValueBinding, TitleSubtitleBinding). */
public final class LayoutIds {
    public static final int credentials = R.layout.profile_credentials;
    public static final int titleBody = R.layout.profile_title_body;
    public static final int labelValue = R.layout.profile_label_value;
    public static final int titleSubtitle = R.layout.profile_title_subtitle;
}
