// Short names of AndroidX appcompat's app package (androidx.appcompat.app).
package k

typealias c_2 = androidx.appcompat.app.AppCompatActivity
