/*
 * Assembles a small dependency graph from one module. builder() returns a Builder; setModule
 * stores the module, and build checks it was set before constructing PerfComponentImpl. That
 * constructor calls initialize to derive each provider from the module. initialize feeds seven of
 * those providers into rb.g_2.a and wraps the result in DoubleCheck.provider, so the entry object
 * a() returns is created at most once per component.
 */
package perf.di;

import Fb.o_2;

import V6.j_2;

import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;

import rb.e_2;

import vb.d_2;
import vb.h_2;

import com.google.firebase.FirebaseApp;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

public final class PerfComponent {

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        public vb.a_2 module;

        /**
         * The module must have been set before build; it is passed with its class to Preconditions.checkBuilderRequirement
         * ahead of construction.
         */
        public ub.b_2 build() {
            // checkBuilderRequirement throws IllegalStateException when setModule was never
            // called.
            Preconditions.checkBuilderRequirement(module, vb.a_2.class);
            return new PerfComponentImpl(module);
        }

        public Builder setModule(vb.a_2 module) {
            // A null module is rejected here with NullPointerException, so build fails only for a
            // module that was never set.
            this.module = Preconditions.checkNotNull(module);
            return this;
        }
    }

    public static final class PerfComponentImpl implements ub.b_2 {
        public javax.inject.Provider<FirebaseApp> configProvider;
        public javax.inject.Provider<com.google.firebase.installations.FirebaseInstallationsApi> clockProvider;
        public javax.inject.Provider<rb.e_2> entryProvider;
        public javax.inject.Provider<RemoteConfigManager> remoteConfigManagerProvider;
        public javax.inject.Provider<com.google.firebase.inject.Provider<o_2>> remoteConfigProvider;
        public javax.inject.Provider<SessionManager> sessionManagerProvider;
        public javax.inject.Provider<com.google.firebase.inject.Provider<j_2>> sessionProvider;
        public final PerfComponentImpl self;
        public javax.inject.Provider<tb.a_2> gaugeProvider;

        @Override
        public e_2 a() {
            return entryProvider.get();
        }

        /**
         * entryProvider stays null until the last step here, so a() works only once the
         * constructor has finished this method.
         */
        public final void initialize(vb.a_2 module) {
            configProvider = vb.c_2.a(module);
            remoteConfigProvider = vb.e_2.a(module);
            clockProvider = d_2.a(module);
            sessionProvider = h_2.a(module);
            remoteConfigManagerProvider = vb.f_2.a(module);
            gaugeProvider = vb.b_2.a(module);
            // The same object fills sessionManagerProvider and, cast to vb.g_2, becomes the last
            // argument to rb.g_2.a.
            vb.g_2 sessionManagerFactory = (vb.g_2) (sessionManagerProvider = vb.g_2.a(module));
            // a() returns whatever this DoubleCheck.provider wrapper yields on each call.
            entryProvider = DoubleCheck.provider(rb.g_2.a(configProvider, remoteConfigProvider, clockProvider, sessionProvider, remoteConfigManagerProvider, gaugeProvider, sessionManagerFactory));
        }

        public PerfComponentImpl(vb.a_2 module) {
            self = this;
            initialize(module);
        }
    }
}
