package app.signup.di;

import signup.profile.ProfileFormPresenter;

import sr.d_2;
import sr.g_2;

public final class StaticModuleProvider implements d_2<ProfileFormPresenter> {

    /**
     * Takes no arguments, so callers can supply nothing that affects the presenter.
     */
    public static ProfileFormPresenter create() {
         // The result passes through g_2.e.
         return g_2.e(SignupServicesModule.Companion.provideProfileFormPresenter());
    }
}
