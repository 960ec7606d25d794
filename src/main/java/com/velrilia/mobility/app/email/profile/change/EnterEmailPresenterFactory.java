/*
 * Yields the EnterEmailCallbacks for an EnterEmailController by calling provideView on its
 * ControllerModule companion.
 */
package com.velrilia.mobility.app.email.profile.change;

import app.agreement.keys.EnterEmailCallbacks;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class EnterEmailPresenterFactory implements Factory<EnterEmailCallbacks> {
    public static EnterEmailCallbacks providePresenter(EnterEmailController enterEmailController) {
        // Nothing is cached here, and a null from provideView fails with NullPointerException.
        return Preconditions.checkNotNullFromProvides(EnterEmailController.ControllerModule.Companion.provideView(enterEmailController));
    }
}
