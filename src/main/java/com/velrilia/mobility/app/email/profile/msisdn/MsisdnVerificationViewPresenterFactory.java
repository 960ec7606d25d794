package com.velrilia.mobility.app.email.profile.msisdn;

import android.view.View;

import bindings.ToolbarFormBinding;

public final class MsisdnVerificationViewPresenterFactory implements sr.d_2<ToolbarFormBinding> {
    /**
     * Takes a View, not the controller; the binding comes from MsisdnVerificationView.Module.
     */
    public static ToolbarFormBinding providePresenter(View view) {
        return sr.g_2.e(MsisdnVerificationView.Module.Companion.provideBinding(view));
    }
}
