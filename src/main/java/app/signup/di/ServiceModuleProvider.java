package app.signup.di;

import app.signup.OtpSignupUseCaseImpl;

import app.signup.PushProvisioningSignupDecorator;

import push.PushProvisioning;

import sr.d_2;
import sr.g_2;

public final class ServiceModuleProvider implements d_2<PushProvisioningSignupDecorator> {

    /**
     * The push provisioning and use case are handed on in this order.
     */
    public static PushProvisioningSignupDecorator create(PushProvisioning pushProvisioning,
            OtpSignupUseCaseImpl signupUseCase) {
         // The provided decorator passes through g_2.e before it is returned.
         return g_2.e(SignupServicesModule.Companion.providePushProvisioningSignupDecorator(pushProvisioning, signupUseCase));
    }
}
