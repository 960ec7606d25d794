// Short name jg.h_2 = Conductor's ViewPager2 adapter (stand-in stubs/com/bluelinelabs/conductor/viewpager2/RouterStateAdapter.kt).
// Its nested PageChangeListener (jg.h_2.d_2 in the tree) is written by its real name at the caller.
package jg

typealias h_2 = com.bluelinelabs.conductor.viewpager2.RouterStateAdapter
