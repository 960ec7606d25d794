package app.wallet2;

import app.wallet2.Factory;
import dagger.internal.Preconditions;

public final class ListProvider implements Factory<Oc.c_2<st.F_2>> {
    public static Oc.c_2<st.F_2> provideList() {
        // Throws instead of returning null if the companion yields nothing.
        return Preconditions.checkNotNullFromProvides(RenteRaFragment.StateHolder.Companion.provideRelay());
    }
}
