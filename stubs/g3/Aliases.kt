// Short names of AndroidX view binding (androidx.viewbinding).
package g3

typealias a_2 = androidx.viewbinding.ViewBinding
typealias b_2 = androidx.viewbinding.ViewBindings
