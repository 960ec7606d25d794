// Short name sr.j_2 of Dagger's dagger.internal.SingleCheck (a memoizing provider for
// @Reusable bindings). a(p) hands on to SingleCheck.provider(p); the result comes back as an sr.h_2.
package sr;

import dagger.internal.SingleCheck;

public final class j_2 {
    private j_2() {
    }

    /** SingleCheck.provider(dagger.internal.Provider). */
    public static <T> h_2<T> a(dagger.internal.Provider<T> delegate) {
        dagger.internal.Provider<T> scoped = SingleCheck.provider(delegate);
        return scoped::get;
    }
}
