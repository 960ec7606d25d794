// Short names of AndroidX appcompat's resources package (androidx.appcompat.content.res).
package l

typealias a_2 = androidx.appcompat.content.res.AppCompatResources
