// Short name sr.c_2 of Dagger's dagger.internal.DoubleCheck (a scoped, thread-safe memoizing
// provider). Each shortened member hands on to DoubleCheck.provider/lazy; results that callers keep
// in `h_2<T>` fields come back as h_2.
package sr;

import dagger.Lazy;
import dagger.internal.DoubleCheck;

public final class c_2 {
    private c_2() {
    }

    /** DoubleCheck.lazy(provider). */
    public static <T> Lazy<T> a(dagger.internal.Provider<T> provider) {
        return DoubleCheck.lazy(provider);
    }

    /** DoubleCheck.provider(javax.inject.Provider). */
    public static <T> javax.inject.Provider<T> c(javax.inject.Provider<T> delegate) {
        return DoubleCheck.provider(delegate);
    }

    /** DoubleCheck.provider(dagger.internal.Provider). */
    public static <T> h_2<T> d(dagger.internal.Provider<T> delegate) {
        dagger.internal.Provider<T> scoped = DoubleCheck.provider(delegate);
        return scoped::get;
    }
}
