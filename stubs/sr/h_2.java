// Short name sr.h_2 of Dagger's dagger.internal.Provider (the provider type of Dagger's generated
// factories, Dagger 2.50+). A thin interface, so that the Java factories that write `h_2<T>` keep
// their lines; every h_2 is a dagger.internal.Provider and a javax.inject.Provider.
package sr;

public interface h_2<T> extends dagger.internal.Provider<T> {
}
