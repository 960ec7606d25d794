/*
 * Builds a ToolbarFormBinding from an Android View through MsisdnVerificationView.Module, so it
 * depends on the view rather than on a controller.
 */
package com.velrilia.mobility.app.email.profile.msisdn;

import android.view.View;

import bindings.ToolbarFormBinding;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MsisdnVerificationViewPresenterFactory implements Factory<ToolbarFormBinding> {
    public static ToolbarFormBinding providePresenter(View view) {
        // A null binding throws NullPointerException here.
        return Preconditions.checkNotNullFromProvides(MsisdnVerificationView.Module.Companion.provideBinding(view));
    }
}
