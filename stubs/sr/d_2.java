// Short name sr.d_2 of Dagger's dagger.internal.Factory. A thin interface: each `implements d_2<T>`
// is a real dagger.internal.Factory, and also an sr.h_2, so that a factory can be handed to
// constructors that take `h_2<T>` (as with Dagger's own Factory/Provider).
package sr;

public interface d_2<T> extends dagger.internal.Factory<T>, h_2<T> {
}
