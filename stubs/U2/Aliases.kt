// Short names of AndroidX room's utilities (androidx.room.util).
package U2

typealias d_2 = androidx.room.util.TableInfo
