// Short name sr.e_2 of Dagger's dagger.internal.InstanceFactory (a factory that always returns one
// instance). a(x) hands on to InstanceFactory.create(x); the factory comes back as an sr.d_2.
package sr;

import dagger.internal.Factory;
import dagger.internal.InstanceFactory;

public final class e_2 {
    private e_2() {
    }

    /** InstanceFactory.create(instance). */
    public static <T> d_2<T> a(T instance) {
        Factory<T> factory = InstanceFactory.create(instance);
        return factory::get;
    }

    /** InstanceFactory.createNullable(instance). */
    public static <T> d_2<T> b(T instance) {
        Factory<T> factory = InstanceFactory.createNullable(instance);
        return factory::get;
    }
}
