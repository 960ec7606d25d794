package com.velrilia.mobility.app.email.profile.change;

import app.agreement.keys.EnterEmailCallbacks;

import sr.g_2;

public final class EnterEmailPresenterFactory implements sr.d_2<EnterEmailCallbacks> {
    /**
     * The EnterEmailCallbacks come from ControllerModule's provideView, fetched again on every
     * call.
     */
    public static EnterEmailCallbacks providePresenter(EnterEmailController enterEmailController) {
        return g_2.e(EnterEmailController.ControllerModule.Companion.provideView(enterEmailController));
    }
}
