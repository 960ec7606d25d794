// Short name sr.g_2 of Dagger's dagger.internal.Preconditions. Each shortened member hands on to
// the library's own check.
package sr;

import dagger.internal.Preconditions;

public final class g_2 {
    private g_2() {
    }

    /** Preconditions.checkBuilderRequirement(requirement, clazz). */
    public static <T> void a(T requirement, Class<T> clazz) {
        Preconditions.checkBuilderRequirement(requirement, clazz);
    }

    /** Preconditions.checkNotNull(reference). */
    public static <T> T b(T reference) {
        return Preconditions.checkNotNull(reference);
    }

    /** Preconditions.checkNotNull(reference, errorMessage). */
    public static <T> T c(T reference, String errorMessage) {
        return Preconditions.checkNotNull(reference, errorMessage);
    }

    /** Preconditions.checkNotNullFromComponent(reference). */
    public static <T> T d(T reference) {
        return Preconditions.checkNotNullFromComponent(reference);
    }

    /** Preconditions.checkNotNullFromProvides(reference). */
    public static <T> T e(T reference) {
        return Preconditions.checkNotNullFromProvides(reference);
    }
}
