// Short names of AndroidX core's accessibility package (androidx.core.view.accessibility).
package T1

typealias j_2 = androidx.core.view.accessibility.AccessibilityNodeInfoCompat
typealias m_2 = androidx.core.view.accessibility.AccessibilityViewCommand
