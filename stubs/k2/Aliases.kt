// Short names of AndroidX DataStore's preferences package (androidx.datastore.preferences.core).
package k2

typealias f_2 = androidx.datastore.preferences.core.Preferences
