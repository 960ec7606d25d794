// Short name of javax.inject, second mapping (com/velrilia/locationpermissionandmanager/LocationSettingsManagerUseCaseImpl.kt).
package qc0

typealias a_2<T> = javax.inject.Provider<T>
