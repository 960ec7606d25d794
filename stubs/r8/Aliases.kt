// Short package r8: Play services base (com.google.android.gms.common), as app/di2/AppModule.kt, ActivityFactories.kt (left out) name it; `e_2.o()` = getInstance().
package r8

typealias e_2 = com.google.android.gms.common.GoogleApiAvailability
