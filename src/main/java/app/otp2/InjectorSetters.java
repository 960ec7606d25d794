/*
 * Static helpers that write a Tracker into analyticsTracker and an OtpVerificationPresenter into
 * otpViewModel on an OtpController.
 */
package app.otp2;

import app.tracking.Tracker;

public final class InjectorSetters {

    public static void setAnalyticsTracker(OtpController instance, Tracker service) {
        instance.analyticsTracker = service;
    }

    public static void setOtpViewModel(OtpController instance, OtpVerificationPresenter service) {
        instance.otpViewModel = service;
    }
}
