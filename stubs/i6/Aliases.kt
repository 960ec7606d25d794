// Short names of Conductor's ViewPager support (com.bluelinelabs.conductor.viewpager).
package i6

typealias RouterPagerAdapter = com.bluelinelabs.conductor.viewpager.RouterPagerAdapter
