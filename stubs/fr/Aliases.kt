// Short names of Groupie's view-binding module (stubs/com/xwray/groupie/viewbinding): package fr.
package fr

typealias a_2<T> = com.xwray.groupie.viewbinding.GroupieViewHolder<T>
