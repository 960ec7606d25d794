// The preference API of this package under the name app/network/api/NetworkModule.kt (left out) gives it:
// the Dorrono preference API that SdkGraph creates on the same Retrofit set-up.
package api.preference

typealias PreferenceApi = DorronoPreferenceApi
